/*
 * Holds one product update entry: owner identity, status, update id and publish time, author
 * details, image data and content text. Each field has a plain getter and setter. None has an
 * initialiser, so the Strings start as null and uid at 0.
 */
package com.sysazo.qunaplay.bean;

/**
 * 产品动态
 */

public class ProMoveBean {

    private String account_id;  //账号id
    /**
     * uid is the only numeric field. The account id beside it is a String, so the two cannot be
     * compared directly.
     */
    private int uid;   //动态所有人
    private String status;   //状态
    private String broadcast_id;  //动态id
    private String broadcast_pub_time; //动态更新时间
    private String broadcast_avatar;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBroadcast_id() {
        return broadcast_id;
    }

    public void setBroadcast_id(String broadcast_id) {
        this.broadcast_id = broadcast_id;
    }

    public String getBroadcast_pub_time() {
        return broadcast_pub_time;
    }

    public void setBroadcast_pub_time(String broadcast_pub_time) {
        this.broadcast_pub_time = broadcast_pub_time;
    }

    public String getBroadcast_avatar() {
        return broadcast_avatar;
    }

    public void setBroadcast_avatar(String broadcast_avatar) {
        this.broadcast_avatar = broadcast_avatar;
    }

    public String getBroadcast_nickname() {
        return broadcast_nickname;
    }

    public void setBroadcast_nickname(String broadcast_nickname) {
        this.broadcast_nickname = broadcast_nickname;
    }

    public String getBroadcast_img_count() {
        return broadcast_img_count;
    }

    public void setBroadcast_img_count(String broadcast_img_count) {
        this.broadcast_img_count = broadcast_img_count;
    }

    public String getBroadcast_img_1_small() {
        return broadcast_img_1_small;
    }

    public void setBroadcast_img_1_small(String broadcast_img_1_small) {
        this.broadcast_img_1_small = broadcast_img_1_small;
    }

    public String getBroadcast_content() {
        return broadcast_content;
    }

    public void setBroadcast_content(String broadcast_content) {
        this.broadcast_content = broadcast_content;
    }

    /**
     * These four fields are declared after their accessors. Placement does not change behaviour,
     * and they default to null like the fields above.
     */
    private String broadcast_nickname;
    /**
     * The image count is kept as a String, so it must be parsed before it can be compared or used
     * as a number.
     */
    private String broadcast_img_count;
    private String broadcast_img_1_small;
    private String broadcast_content;


}
