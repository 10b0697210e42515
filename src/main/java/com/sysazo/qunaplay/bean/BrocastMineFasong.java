/*
 * Holds one broadcast the user sent: its id, publish time, text, small first image and audit
 * value. All five are Strings that start as "", so getters return empty text rather than null
 * until a setter stores null, and no setter checks its input.
 */
package com.sysazo.qunaplay.bean;

/**
 * 
 * 我的播报发送数据Bean
 * 
 */
public class BrocastMineFasong
{
	private String broadcast_id = "";
	private String pub_time = "";
	private String content = "";
	private String img_1_small = "";
	private String audit = "";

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

	public String getAudit()
	{
		return audit;
	}

	public void setAudit(String audit)
	{
		this.audit = audit;
	}

}
