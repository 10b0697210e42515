/*
 * Holds one item entry as nine String fields, each behind a plain getter and setter. All fields
 * start as "", so getters return an empty string rather than null until set. Values that look
 * numeric, such as sale_price and fav_num, stay Strings and must be parsed before any arithmetic.
 */
package com.sysazo.qunaplay.bean;

public class PorHotBean {

	private String item_id = "";
	private String item_name = "";
	private String service_avatar = ""; // 头像
	private String sale_price = "";
	private String fav_num = "";
	private String product_image = "";
	/**
	 * A second image field kept beside product_image. The two are set and read independently, and
	 * neither falls back to the other.
	 */
	private String product_img_1 = "";
	private String sales_uid = "";
	private String sales_uname = "";

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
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

	public String getFav_num() {
		return fav_num;
	}

	public void setFav_num(String fav_num) {
		this.fav_num = fav_num;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getProduct_img_1() {
		return product_img_1;
	}

	public void setProduct_img_1(String product_img_1) {
		this.product_img_1 = product_img_1;
	}

	public String getSales_uid() {
		return sales_uid;
	}

	public void setSales_uid(String sales_uid) {
		this.sales_uid = sales_uid;
	}

	public String getSales_uname() {
		return sales_uname;
	}

	public void setSales_uname(String sales_uname) {
		this.sales_uname = sales_uname;
	}

}
