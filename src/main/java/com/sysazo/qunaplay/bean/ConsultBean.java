/*
 * Holds a question about a product, with its asker and time, and the reply, with its author and
 * time. All fields are text that starts empty, so no getter returns null unless something assigns
 * null.
 */
package com.sysazo.qunaplay.bean;

/** Product consultation (question and reply). */
public class ConsultBean
{
	private String product_id = "";
	private String account_id = "";
	private String nick_name = "";
	private String avatar = "";
	private String pub_time = "";
	private String question_content = "";
	/**
	 * The three reply fields are kept apart from the question fields and also start empty, so a
	 * row can show a question whose reply fields are empty.
	 */
	private String reply_user = "";
	private String reply_time = "";
	private String reply_content = "";

	public String getProduct_id()
	{
		return product_id;
	}

	public String getAccount_id()
	{
		return account_id;
	}

	public String getNick_name()
	{
		return nick_name;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getPub_time()
	{
		return pub_time;
	}

	public String getQuestion_content()
	{
		return question_content;
	}

	public String getReply_user()
	{
		return reply_user;
	}

	public String getReply_time()
	{
		return reply_time;
	}

	public String getReply_content()
	{
		return reply_content;
	}
}
