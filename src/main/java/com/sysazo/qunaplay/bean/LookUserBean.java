/*
 * One broadcast as listed by UserAdpter: its id, publish time, praise, reply and product counts,
 * text and small first image. All are Strings that start empty.
 */
package com.sysazo.qunaplay.bean;

public class LookUserBean
{
	private String broadcast_id = "";
	/**
	 * UserAdpter hands pub_time to Util to group the rows by day and label them.
	 */
	private String pub_time = "";
	/**
	 * The counts are kept as text, and UserAdpter shows them through setText as they are.
	 */
	private String praise_count = "";
	private String reply_count = "";
	private String product_count = "";
	private String content = "";
	/**
	 * UserAdpter treats an empty value as no thumbnail and clears the row's picture.
	 */
	private String img_1_small = "";

	public String getBroadcast_id()
	{
		return broadcast_id;
	}

	public void setBroadcast_id(String broadcast_id)
	{
		this.broadcast_id = broadcast_id;
	}

	public String getPub_time()
	{
		return pub_time;
	}

	public void setPub_time(String pub_time)
	{
		this.pub_time = pub_time;
	}

	public String getPraise_count()
	{
		return praise_count;
	}

	public void setPraise_count(String praise_count)
	{
		this.praise_count = praise_count;
	}

	public String getReply_count()
	{
		return reply_count;
	}

	public void setReply_count(String reply_count)
	{
		this.reply_count = reply_count;
	}

	public String getProduct_count()
	{
		return product_count;
	}

	public void setProduct_count(String product_count)
	{
		this.product_count = product_count;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getImg_1_small()
	{
		return img_1_small;
	}

	public void setImg_1_small(String img_1_small)
	{
		this.img_1_small = img_1_small;
	}

}
