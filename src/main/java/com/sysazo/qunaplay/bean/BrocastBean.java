/*
 * Carries one broadcast: author fields, text, publication time, counts, and two nested lists of
 * images and linked products. It is Serializable so a whole broadcast, lists included, can travel
 * in an Intent, and BrocastImags and BrocastProduct implement Serializable so those lists can be
 * serialized too.
 */
package com.sysazo.qunaplay.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** Broadcast; ImagePagerActivity gets it as a Serializable extra. */
public class BrocastBean implements Serializable
{
	private String broadcast_id = "";
	private String uid = "";
	private String account_id = "";
	private String account_type = "";
	private String nickname = "";
	private String avatar = "";
	private String content = "";
	private String pub_time = "";
	/**
	 * praise_count and product_count are ints but reply_count is a String, so that count must be
	 * parsed before it can be compared or summed with them.
	 */
	private int praise_count;
	private String reply_count = "";
	private int product_count;
	/**
	 * Both lists start null, unlike the string fields, which start empty, so callers must check
	 * for null before iterating.
	 */
	private ArrayList<BrocastImags> images_all;
	private ArrayList<BrocastProduct> product_content;

	public String getBroadcast_id()
	{
		return broadcast_id;
	}

	public String getUid()
	{
		return uid;
	}

	public String getAccount_id()
	{
		return account_id;
	}

	public String getAccount_type()
	{
		return account_type;
	}

	public String getNickname()
	{
		return nickname;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getContent()
	{
		return content;
	}

	public String getPub_time()
	{
		return pub_time;
	}

	public int getPraise_count()
	{
		return praise_count;
	}

	public String getReply_count()
	{
		return reply_count;
	}

	public int getProduct_count()
	{
		return product_count;
	}

	public ArrayList<BrocastImags> getImages_all()
	{
		return images_all;
	}

	public ArrayList<BrocastProduct> getProduct_content()
	{
		return product_content;
	}
}
