package com.sysazo.qunaplay.bean;

public class ChankanTicket
{
	private String coupon_name = "";

	public String getCoupon_name()
	{
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name)
	{
		this.coupon_name = coupon_name;
	}

}
