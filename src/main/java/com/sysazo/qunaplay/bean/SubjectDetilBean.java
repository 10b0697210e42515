/*
 * Plain data holder for one subject or topic detail record, with no logic beyond getters and
 * setters. Every scalar field is a String, including the id, time, rank and disabled values, so no
 * format or range is checked when a value is set. The record carries a list of SubjectDetilChilder
 * entries as its nested items.
 */
package com.sysazo.qunaplay.bean;

import java.util.List;

public class SubjectDetilBean {

	private String advert_pic;
	private String op_user;
	private String display_place;
	private String site_id;
	private String intro;
	private String id;
	private String title;
	private String topic_key;
	private String name;
	/**
	 * Kept as raw text with no date format enforced, so any parsing or comparison is left to the
	 * caller.
	 */
	private String create_time;
	private String related_topic_key;
	private String topic_id;
	/**
	 * Held as a String, so any numeric use needs parsing first.
	 */
	private String display_rank;
	private String disabled;
	
	/**
	 * Null until setTopic_items is called, so callers must handle a missing list.
	 */
	private List<SubjectDetilChilder> topic_items;

	public String getAdvert_pic() {
		return advert_pic;
	}

	public void setAdvert_pic(String advert_pic) {
		this.advert_pic = advert_pic;
	}

	
	public String getOp_user() {
		return op_user;
	}

	public void setOp_user(String op_user) {
		this.op_user = op_user;
	}

	public String getDisplay_place() {
		return display_place;
	}

	public void setDisplay_place(String display_place) {
		this.display_place = display_place;
	}

	public String getSite_id() {
		return site_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTopic_key() {
		return topic_key;
	}

	public void setTopic_key(String topic_key) {
		this.topic_key = topic_key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRelated_topic_key() {
		return related_topic_key;
	}

	public void setRelated_topic_key(String related_topic_key) {
		this.related_topic_key = related_topic_key;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getDisplay_rank() {
		return display_rank;
	}

	public void setDisplay_rank(String display_rank) {
		this.display_rank = display_rank;
	}
	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	/**
	 * Stores the given list reference as it is, so changes made through the caller's list or
	 * through the getter's result are shared.
	 */
	public void setTopic_items(List<SubjectDetilChilder> topic_items) {
		this.topic_items = topic_items;
	}
	
	public List<SubjectDetilChilder> getTopic_items() {
		return topic_items;
	}

	

}
