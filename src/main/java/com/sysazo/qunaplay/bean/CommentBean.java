/*
 * Holds one review's author nickname and avatar, its time and its text, each starting as empty
 * text.
 */
package com.sysazo.qunaplay.bean;

/** Product review. */
public class CommentBean
{
	private String nick_name = "";
	private String avatar = "";
	private String add_time = "";
	private String content = "";

	public String getNick_name()
	{
		return nick_name;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getAdd_time()
	{
		return add_time;
	}

	public String getContent()
	{
		return content;
	}
}
