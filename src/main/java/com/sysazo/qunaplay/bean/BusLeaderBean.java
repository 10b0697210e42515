/*
 * Holds a leader's id, name, sex, photo, and product and broadcast counts, all as text that starts
 * empty.
 */
package com.sysazo.qunaplay.bean;

/** Tour leader. */
public class BusLeaderBean
{
	private String uid = "";
	private String uname = "";
	private String sex = "";
	private String personal_photo = "";
	/**
	 * The counts are strings rather than ints, so numeric use must parse them and handle empty
	 * text.
	 */
	private String product_sum = "";
	private String broadcast_sum = "";

	public String getUid()
	{
		return uid;
	}

	public String getUname()
	{
		return uname;
	}

	public String getSex()
	{
		return sex;
	}

	public String getPersonal_photo()
	{
		return personal_photo;
	}

	public String getProduct_sum()
	{
		return product_sum;
	}

	public String getBroadcast_sum()
	{
		return broadcast_sum;
	}
}
