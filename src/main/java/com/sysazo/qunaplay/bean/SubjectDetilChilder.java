/*
 * Holds one topic item's related id, name, seller name, price and list image, each as text.
 */
package com.sysazo.qunaplay.bean;

/** Item of a topic (topic_items). */
public class SubjectDetilChilder
{
	private String related_id = "";
	private String name = "";
	private String sales_uname = "";
	/**
	 * The price is a String, shown as given, and must be parsed before arithmetic.
	 */
	private String price = "";
	private String list_img = "";

	public String getRelated_id()
	{
		return related_id;
	}

	public String getName()
	{
		return name;
	}

	public String getSales_uname()
	{
		return sales_uname;
	}

	public String getPrice()
	{
		return price;
	}

	public String getList_img()
	{
		return list_img;
	}
}
