/*
 * Holds a linked product's id, name, image and price, all as text that starts empty; it is
 * Serializable so it can be carried inside a serialized BrocastBean.
 */
package com.sysazo.qunaplay.bean;

import java.io.Serializable;

/** Product linked to a broadcast. */
public class BrocastProduct implements Serializable
{
	private String product_id = "";
	private String product_name = "";
	private String product_image = "";
	/**
	 * The price is a String, so it must be parsed before any arithmetic.
	 */
	private String sale_price = "";

	public String getProduct_id()
	{
		return product_id;
	}

	public String getProduct_name()
	{
		return product_name;
	}

	public String getProduct_image()
	{
		return product_image;
	}

	public String getSale_price()
	{
		return sale_price;
	}
}
