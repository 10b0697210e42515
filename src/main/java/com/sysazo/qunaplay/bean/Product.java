/*
 * Holds one product listing: ids, name, image, price, favourites, seller details, departure place,
 * keywords, location and two sales counts, each behind a plain getter and setter. Most Strings
 * start as "" and both counts at 0. However, sale_price and the two coordinate fields have no
 * initialiser and start as null.
 */
package com.sysazo.qunaplay.bean;

public class Product {
	private String sales_uname = ""; // 经理名称
	/**
	 * Virtual and real sales counts are separate ints, and nothing here adds them, so any combined
	 * figure has to be computed by the caller.
	 */
	private int virtual_sales_count = 0; // 虚拟销量
	private int real_sales_count = 0; // 真实销量
	private String bts_name = "";// 出发地
	private String bt_keywords = "";
	/**
	 * Longitude and latitude are Strings defaulting to null, so they need a null check and parsing
	 * before use as numbers.
	 */
	private String east_longitude; //游玩地经度
	private String north_latitude; //游玩地纬度

	private String product_image = ""; // 产品头像
	private String product_id = ""; // 产品id
	private String fav_num = ""; // 收藏数量
	private String product_name = ""; // 产品名称
	private String service_avatar = ""; // 经理头像
	/**
	 * Unlike the fields around it, sale_price has no "" default and reads null until set.
	 */
	private String sale_price;
	private String sales_uid = ""; // 经理id
	
	public String getNorth_latitude() {
		return north_latitude;
	}

	public void setNorth_latitude(String north_latitude) {
		this.north_latitude = north_latitude;
	}

	public String getEast_longitude() {
		return east_longitude;
	}

	public void setEast_longitude(String east_longitude) {
		this.east_longitude = east_longitude;
	}

	public String getBts_name() {
		return bts_name;
	}

	public void setBts_name(String bts_name) {
		this.bts_name = bts_name;
	}

	public String getBt_keywords() {
		return bt_keywords;
	}

	public void setBt_keywords(String bt_keywords) {
		this.bt_keywords = bt_keywords;
	}

	public int getVirtual_sales_count() {
		return virtual_sales_count;
	}

	public void setVirtual_sales_count(int virtual_sales_count) {
		this.virtual_sales_count = virtual_sales_count;
	}

	public int getReal_sales_count() {
		return real_sales_count;
	}

	public void setReal_sales_count(int real_sales_count) {
		this.real_sales_count = real_sales_count;
	}

	public String getSales_uname() {
		return sales_uname;
	}

	public void setSales_uname(String sales_uname) {
		this.sales_uname = sales_uname;
	}

	public String getSales_uid() {
		return sales_uid;
	}

	public void setSales_uid(String sales_uid) {
		this.sales_uid = sales_uid;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getFav_num() {
		return fav_num;
	}

	public void setFav_num(String fav_num) {
		this.fav_num = fav_num;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getService_avatar() {
		return service_avatar;
	}

	public void setService_avatar(String service_avatar) {
		this.service_avatar = service_avatar;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

}
