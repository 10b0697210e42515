/*
 * Holds one prize entry of a draw: ids, a win flag, name, image, an info-mask code and a count,
 * read through getters. No field has an initialiser, so Strings read null and ints read 0 until
 * set.
 */
package com.sysazo.qunaplay.bean;

public class PrizeGuaBean {

	private int draw_id;// 抽奖ID
	private int draw_result;// 为0则无奖为1则有奖
	private String prize_name;// 奖品名称
	private int prize_info_mask; // 填信息标识，0：不用填写信息1：填写用户信息2：填写对话框3：填写虚拟卡密信息4：填写优惠券信息

	private String prize_image;// 奖品的图片URL地址
	private int prize_number;// 奖品数量

	public int getPrize_number() {
		return prize_number;
	}

	public String getPrize_image() {
		return prize_image;
	}

	public void setPrize_image(String prize_image) {
		this.prize_image = prize_image;
	}

	public int getDraw_id() {
		return draw_id;
	}

	public void setDraw_id(int draw_id) {
		this.draw_id = draw_id;
	}

	public int getDraw_result() {
		return draw_result;
	}

	public void setDraw_result(int draw_result) {
		this.draw_result = draw_result;
	}

	public String getPrize_name() {
		return prize_name;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public int getPrize_info_mask() {
		return prize_info_mask;
	}

	public void setPrize_info_mask(int prize_info_mask) {
		this.prize_info_mask = prize_info_mask;
	}

}
