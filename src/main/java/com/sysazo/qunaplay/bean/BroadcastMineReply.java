/*
 * Carries one reply written by the user: the replier's account, nickname and avatar, the reply
 * time, who it answers and its text. It also holds the broadcast it belongs to, with that
 * broadcast's text and image, and several status values. Every String field starts as "" and uid
 * as 0, so getters return empty values rather than null until a setter stores null.
 */
package com.sysazo.qunaplay.bean;

/**
 * 
 * 我回复的评论数据Bean
 * 
 */
public class BroadcastMineReply
{
	private String reply_id = "";
	private String account_id = "";
	private String nick_name = "";
	private String avatar = "";
	/**
	 * Stored as received; this class does no parsing or formatting of the time.
	 */
	private String reply_time = "";
	private String reply_to_account_id = "";
	private String reply_to_nickname = "";
	private String content = "";
	private String broadcast_id = "";
	/**
	 * disabled, user_status and read_status are opaque strings here; the class gives them no
	 * meaning and checks no values.
	 */
	private String disabled = "";
	private String user_status = "";
	private String read_status = "";
	private String broadcast_content = "";
	private String broadcast_img = "";
	/**
	 * The only numeric field, an int unlike the String account ids.
	 */
	private int uid = 0;
	/**
	 * Each getter and setter returns or stores the field unchanged, with no copying or validation.
	 */
	public String getBroadcast_id()
	{
		return broadcast_id;
	}
	public void setBroadcast_id(String broadcast_id)
	{
		this.broadcast_id = broadcast_id;
	}
	public String getDisabled()
	{
		return disabled;
	}
	public void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}
	public String getUser_status()
	{
		return user_status;
	}
	public void setUser_status(String user_status)
	{
		this.user_status = user_status;
	}
	public String getRead_status()
	{
		return read_status;
	}
	public void setRead_status(String read_status)
	{
		this.read_status = read_status;
	}
	
	/**
	 * @return broadcast_content
	 */
	public String getBroadcast_content()
	{
		return broadcast_content;
	}
	/**
	 * @param broadcast_content
	 */
	public void setBroadcast_content(String broadcast_content)
	{
		this.broadcast_content = broadcast_content;
	}
	/**
	 * @return broadcast_img
	 */
	public String getBroadcast_img()
	{
		return broadcast_img;
	}
	/**
	 * @param broadcast_img
	 */
	public void setBroadcast_img(String broadcast_img)
	{
		this.broadcast_img = broadcast_img;
	}
	/**
	 * @return uid
	 */
	public int getUid()
	{
		return uid;
	}
	/**
	 * @param uid
	 */
	public void setUid(int uid)
	{
		this.uid = uid;
	}
	public String getReply_id()
	{
		return reply_id;
	}
	public void setReply_id(String reply_id)
	{
		this.reply_id = reply_id;
	}
	public String getAccount_id()
	{
		return account_id;
	}
	public void setAccount_id(String account_id)
	{
		this.account_id = account_id;
	}
	public String getNick_name()
	{
		return nick_name;
	}
	public void setNick_name(String nick_name)
	{
		this.nick_name = nick_name;
	}
	public String getAvatar()
	{
		return avatar;
	}
	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	public String getReply_time()
	{
		return reply_time;
	}
	public void setReply_time(String reply_time)
	{
		this.reply_time = reply_time;
	}
	public String getReply_to_account_id()
	{
		return reply_to_account_id;
	}
	public void setReply_to_account_id(String reply_to_account_id)
	{
		this.reply_to_account_id = reply_to_account_id;
	}
	public String getReply_to_nickname()
	{
		return reply_to_nickname;
	}
	public void setReply_to_nickname(String reply_to_nickname)
	{
		this.reply_to_nickname = reply_to_nickname;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}

}
