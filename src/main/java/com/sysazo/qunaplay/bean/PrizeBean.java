/*
 * Describes one draw activity: channel identity, timing, rule and caption text, banner images,
 * colour codes and a list of PrizeGuaBean prizes. An instance can be built empty and filled
 * through setters, or built in one step through the fourteen-argument constructor. No field has an
 * initialiser, so every String and the prize list start as null and the int fields at 0.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

public class PrizeBean {

	private int channel_id;// 频道ID
	private String channel_name;// 频道名称
	private String draw_name;// 图文频道名称
	/**
	 * Start and end times are plain ints with no range check, so an end before the start is stored
	 * as given.
	 */
	private int draw_start_time;// 活动开始时间

	private int draw_end_time;// 活动结束时间
	private String draw_rules_text;// 图文活动规则
	private String draw_caption;// 本期活动奖品描述
	private String top_img;// 顶部图URL
	private String prize_banner;// 奖品说明Banner

	private String rules_banner;// 规则说明Banner
	private String share_banner;// 分享Banner
	private String bg_color_rgb;// 背景颜色代码
	private String text_circle_rgb;// 文字圈代码
	private String word_color_rgb;// 字体颜色代码
	/**
	 * Neither constructor assigns this list, so it stays null on an instance built by either one.
	 */
	private ArrayList<PrizeGuaBean> prizes;// 奖品

	public ArrayList<PrizeGuaBean> getPrizes() {
		return prizes;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public String getChannel_name() {
		return channel_name;
	}

	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}

	public String getDraw_name() {
		return draw_name;
	}

	public void setDraw_name(String draw_name) {
		this.draw_name = draw_name;
	}

	public int getDraw_start_time() {
		return draw_start_time;
	}

	public void setDraw_start_time(int draw_start_time) {
		this.draw_start_time = draw_start_time;
	}

	public int getDraw_end_time() {
		return draw_end_time;
	}

	public void setDraw_end_time(int draw_end_time) {
		this.draw_end_time = draw_end_time;
	}

	public String getDraw_rules_text() {
		return draw_rules_text;
	}

	public void setDraw_rules_text(String draw_rules_text) {
		this.draw_rules_text = draw_rules_text;
	}

	public String getDraw_caption() {
		return draw_caption;
	}

	public void setDraw_caption(String draw_caption) {
		this.draw_caption = draw_caption;
	}

	public String getTop_img() {
		return top_img;
	}

	public void setTop_img(String top_img) {
		this.top_img = top_img;
	}

	public String getPrize_banner() {
		return prize_banner;
	}

	public void setPrize_banner(String prize_banner) {
		this.prize_banner = prize_banner;
	}

	public String getRules_banner() {
		return rules_banner;
	}

	public void setRules_banner(String rules_banner) {
		this.rules_banner = rules_banner;
	}

	public String getShare_banner() {
		return share_banner;
	}

	public void setShare_banner(String share_banner) {
		this.share_banner = share_banner;
	}

	public String getBg_color_rgb() {
		return bg_color_rgb;
	}

	public void setBg_color_rgb(String bg_color_rgb) {
		this.bg_color_rgb = bg_color_rgb;
	}

	public String getText_circle_rgb() {
		return text_circle_rgb;
	}

	public void setText_circle_rgb(String text_circle_rgb) {
		this.text_circle_rgb = text_circle_rgb;
	}

	public String getWord_color_rgb() {
		return word_color_rgb;
	}

	public void setWord_color_rgb(String word_color_rgb) {
		this.word_color_rgb = word_color_rgb;
	}

	/**
	 * Copies each of the fourteen scalar arguments into the field of the same name, in the order
	 * the fields are declared. Arguments are stored without checks, so null Strings or a zero time
	 * pass straight through.
	 */
	public PrizeBean(int channel_id, String channel_name, String draw_name, int draw_start_time, int draw_end_time,
			String draw_rules_text, String draw_caption, String top_img, String prize_banner, String rules_banner,
			String share_banner, String bg_color_rgb, String text_circle_rgb, String word_color_rgb) {
		super();
		this.channel_id = channel_id;
		this.channel_name = channel_name;
		this.draw_name = draw_name;
		this.draw_start_time = draw_start_time;
		this.draw_end_time = draw_end_time;
		this.draw_rules_text = draw_rules_text;
		this.draw_caption = draw_caption;
		this.top_img = top_img;
		this.prize_banner = prize_banner;
		this.rules_banner = rules_banner;
		this.share_banner = share_banner;
		this.bg_color_rgb = bg_color_rgb;
		this.text_circle_rgb = text_circle_rgb;
		this.word_color_rgb = word_color_rgb;
	}

	/**
	 * Leaves every field at its Java default, null or 0, for filling through setters.
	 */
	public PrizeBean() {
		super();
	}

}
