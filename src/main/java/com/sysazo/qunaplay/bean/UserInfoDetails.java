/*
 * Holds the signed-in user's profile: names, location, signature, sex, avatar, contact fields and
 * identity-paper fields as text, plus the birth date as three ints.
 */
package com.sysazo.qunaplay.bean;

/** Profile of the signed-in user. */
public class UserInfoDetails
{
	private String nick_name = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String signature = "";
	private String sex = "";
	private String avatar = "";
	private String email = "";
	private String real_name = "";
	private String account_mobile = "";
	/**
	 * paper_id and paper_type are kept side by side as text; neither is parsed here.
	 */
	private String paper_id = "";
	private String paper_type = "";
	/**
	 * The birth date is split into year, month and day ints that each default to 0, so an unset
	 * date reads as 0, 0, 0 rather than null.
	 */
	private int b_year;
	private int b_month;
	private int b_day;

	public String getNick_name()
	{
		return nick_name;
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

	public String getSignature()
	{
		return signature;
	}

	public String getSex()
	{
		return sex;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getEmail()
	{
		return email;
	}

	public String getReal_name()
	{
		return real_name;
	}

	public String getAccount_mobile()
	{
		return account_mobile;
	}

	public String getPaper_id()
	{
		return paper_id;
	}

	public String getPaper_type()
	{
		return paper_type;
	}

	public int getB_year()
	{
		return b_year;
	}

	public int getB_month()
	{
		return b_month;
	}

	public int getB_day()
	{
		return b_day;
	}
}
