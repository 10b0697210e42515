/*
 * Holds one account's notice counters (total, broadcast replies, broadcast status) and their
 * modify time, all as Strings that start empty.
 */
package com.sysazo.qunaplay.bean;

public class MessageNoticeBeanList
{
	private String account_id = "";
	/**
	 * The counts are text here; code doing arithmetic must parse them, and Integer.parseInt on the
	 * empty default throws NumberFormatException.
	 */
	private String total_notice = "";
	private String broadcast_reply_notice = "";
	private String broadcast_status_notice = "";
	/**
	 * Kept as the raw string; nothing in this class parses it.
	 */
	private String modify_time = "";

	public String getAccount_id()
	{
		return account_id;
	}

	public void setAccount_id(String account_id)
	{
		this.account_id = account_id;
	}

	public String getTotal_notice()
	{
		return total_notice;
	}

	public void setTotal_notice(String total_notice)
	{
		this.total_notice = total_notice;
	}

	public String getBroadcast_reply_notice()
	{
		return broadcast_reply_notice;
	}

	public void setBroadcast_reply_notice(String broadcast_reply_notice)
	{
		this.broadcast_reply_notice = broadcast_reply_notice;
	}

	public String getBroadcast_status_notice()
	{
		return broadcast_status_notice;
	}

	public void setBroadcast_status_notice(String broadcast_status_notice)
	{
		this.broadcast_status_notice = broadcast_status_notice;
	}

	public String getModify_time()
	{
		return modify_time;
	}

	public void setModify_time(String modify_time)
	{
		this.modify_time = modify_time;
	}

}
