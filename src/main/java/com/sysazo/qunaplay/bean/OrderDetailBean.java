/*
 * Carries the details of one order: amount, product, status, bus departure and traveller data,
 * each exposed through a plain getter and setter with no logic beyond assignment. Most String
 * fields start as "" and the int fields at 0. However, pw_key, bt_travel and travel_partners have
 * no initialiser and start as null, so callers must check them before use. Both list fields are
 * stored by reference, so changes made to a list passed in or returned show up in this object.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的详情
 */

public class OrderDetailBean {

    /**
     * The only fractional amount here, a double defaulting to 0.00. The quantity is a String, so
     * any arithmetic with it needs parsing first.
     */
    private double total_amount = 0.00; // 支付总金额
    private String order_id = ""; // 订单id
    private String product_id = ""; // 产品id
    private String product_name = ""; // 产品名称
    private String product_image = ""; // 缩略图
    private String sale_quantity = ""; // 数量
    private String product_indate = ""; // 过期时间
    private String starting_time = ""; // 游玩时间
    private String order_status = ""; // 订单状态
    /**
     * pay_status, refund_status and comment_time default to 0 when never set, which cannot be told
     * apart from an explicit 0.
     */
    private int pay_status; // 支付状态
    private int refund_status; // 退款状态

    private int comment_time; // 评论状态
    private String urge_mark = ""; // 催评状态
    private String service_mobile = "";
    private String product_type = "";
    private String import_channel = "";
    private String bt_starting_time = "";// 发车时间
    private String bts_name = "";// 出发地
    private String bt_starting_addr = "";// 集合地点

    private String bt_tips = "";

    public String getPw_key() {
        return pw_key;
    }

    public void setPw_key(String pw_key) {
        this.pw_key = pw_key;
    }

    /**
     * Declared after its accessors and given no initialiser, so unlike the neighbouring String
     * fields, getPw_key returns null until setPw_key is called.
     */
    private String pw_key;

    public String getBt_starting_time() {
        return bt_starting_time;
    }

    public void setBt_starting_time(String bt_starting_time) {
        this.bt_starting_time = bt_starting_time;
    }

    public String getBts_name() {
        return bts_name;
    }

    public void setBts_name(String bts_name) {
        this.bts_name = bts_name;
    }

    public String getBt_starting_addr() {
        return bt_starting_addr;
    }

    public void setBt_starting_addr(String bt_starting_addr) {
        this.bt_starting_addr = bt_starting_addr;
    }

    public String getBt_tips() {
        return bt_tips;
    }

    public void setBt_tips(String bt_tips) {
        this.bt_tips = bt_tips;
    }

    /**
     * No initialiser, so getBt_travel returns null, not an empty list, until setBt_travel runs.
     */
    private ArrayList<BusTimeBean> bt_travel;

    public ArrayList<BusTimeBean> getBt_travel() {
        return bt_travel;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list change this order's data.
     */
    public void setBt_travel(ArrayList<BusTimeBean> bt_travel) {
        this.bt_travel = bt_travel;
    }

    public String getImport_channel() {
        return import_channel;
    }

    public void setImport_channel(String import_channel) {
        this.import_channel = import_channel;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    /**
     * Declared as a List while bt_travel is an ArrayList. It defaults to null, and the setter
     * stores the given reference as is.
     */
    private List<OrderTourList> travel_partners; // 出游人

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getSale_quantity() {
        return sale_quantity;
    }

    public void setSale_quantity(String sale_quantity) {
        this.sale_quantity = sale_quantity;
    }

    public String getProduct_indate() {
        return product_indate;
    }

    public void setProduct_indate(String product_indate) {
        this.product_indate = product_indate;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getComment_time() {
        return comment_time;
    }

    public void setComment_time(int comment_time) {
        this.comment_time = comment_time;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getUrge_mark() {
        return urge_mark;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this order's travellers.
     */
    public List<OrderTourList> getTravel_partners() {
        return travel_partners;
    }

    public void setTravel_partners(List<OrderTourList> travel_partners) {
        this.travel_partners = travel_partners;
    }

    public void setUrge_mark(String urge_mark) {
        this.urge_mark = urge_mark;
    }

}
