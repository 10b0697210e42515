/*
 * Holds one liked product: its id, name, first image and price, the seller's name and uid, a
 * service avatar and a favourite count. All eight are Strings that start as "", so getters return
 * empty text rather than null until a setter stores null.
 */
package com.sysazo.qunaplay.bean;

public class MineLikeBean
{
	private String product_id = "";
	private String product_name = "";
	private String product_img_1 = "";
	/**
	 * The price is text, kept in whatever form it arrived; comparing or summing prices needs
	 * parsing first, and the empty default does not parse as a number.
	 */
	private String product_price = "";
	private String sales_uname = "";
	private String service_avatar = "";
	private String fav_num = "";
	private String sales_uid = "";
	

	public String getSales_uid()
	{
		return sales_uid;
	}

	public void setSales_uid(String sales_uid)
	{
		this.sales_uid = sales_uid;
	}

	public String getFav_num()
	{
		return fav_num;
	}

	public void setFav_num(String fav_num)
	{
		this.fav_num = fav_num;
	}

	public String getProduct_id()
	{
		return product_id;
	}

	public void setProduct_id(String product_id)
	{
		this.product_id = product_id;
	}

	public String getProduct_name()
	{
		return product_name;
	}

	public void setProduct_name(String product_name)
	{
		this.product_name = product_name;
	}

	public String getProduct_img_1()
	{
		return product_img_1;
	}

	public void setProduct_img_1(String product_img_1)
	{
		this.product_img_1 = product_img_1;
	}

	public String getProduct_price()
	{
		return product_price;
	}

	public void setProduct_price(String product_price)
	{
		this.product_price = product_price;
	}

	public String getSales_uname()
	{
		return sales_uname;
	}

	public void setSales_uname(String sales_uname)
	{
		this.sales_uname = sales_uname;
	}

	public String getService_avatar()
	{
		return service_avatar;
	}

	public void setService_avatar(String service_avatar)
	{
		this.service_avatar = service_avatar;
	}

}
