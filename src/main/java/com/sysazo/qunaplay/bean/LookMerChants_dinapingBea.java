/*
 * Holds one merchant review: its title, the author's nickname, the time, the text and a star
 * level.
 */
package com.sysazo.qunaplay.bean;

/** Review of a merchant. */
public class LookMerChants_dinapingBea
{
	private String comment_title = "";
	private String nick_name = "";
	private String add_time = "";
	private String comment_content = "";
	/**
	 * star_level is a float, so fractional levels such as 4.5 fit, and it reads 0 when not set.
	 */
	private float star_level;

	public String getComment_title()
	{
		return comment_title;
	}

	public String getNick_name()
	{
		return nick_name;
	}

	public String getAdd_time()
	{
		return add_time;
	}

	public String getComment_content()
	{
		return comment_content;
	}

	public float getStar_level()
	{
		return star_level;
	}
}
