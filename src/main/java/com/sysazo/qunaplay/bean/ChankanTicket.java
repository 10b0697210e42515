/*
 * Holds a coupon's name, amount and end time as Strings that start empty; only the name has a
 * setter.
 */
package com.sysazo.qunaplay.bean;

public class ChankanTicket
{
	private String coupon_name = "";
	private String coupon_money = "";
	private String end_time = "";

	public String getCoupon_name()
	{
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name)
	{
		this.coupon_name = coupon_name;
	}

	public String getCoupon_money()
	{
		return coupon_money;
	}

	public String getEnd_time()
	{
		return end_time;
	}

}
