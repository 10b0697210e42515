/*
 * Holds a profile's display fields, location, mobile number and summary counts. The counts and
 * star_count are strings, while b_year is an int that defaults to 0.
 */
package com.sysazo.qunaplay.bean;

/** Merchant / leader profile. */
public class MerUerInfo
{
	private String nickname = "";
	private String signature = "";
	private String avatar = "";
	private String sex = "";
	/**
	 * Only the birth year is kept here, unlike UserInfoDetails, which also has month and day.
	 */
	private int b_year;
	private String province = "";
	private String city = "";
	private String district = "";
	private String mobile = "";
	/**
	 * These sums are text, so numeric use needs parsing and a plan for empty values.
	 */
	private String product_sum = "";
	private String broadcast_sum = "";
	private String comment_sum = "";
	private String star_count = "";

	public String getNickname()
	{
		return nickname;
	}

	public String getSignature()
	{
		return signature;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getSex()
	{
		return sex;
	}

	public int getB_year()
	{
		return b_year;
	}

	public String getProvince()
	{
		return province;
	}

	public String getCity()
	{
		return city;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getMobile()
	{
		return mobile;
	}

	public String getProduct_sum()
	{
		return product_sum;
	}

	public String getBroadcast_sum()
	{
		return broadcast_sum;
	}

	public String getComment_sum()
	{
		return comment_sum;
	}

	public String getStar_count()
	{
		return star_count;
	}
}
