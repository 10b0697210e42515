package com.sysazo.qunaplay.bean;

/** Travel companion of an order (OrderDetailBean.travel_partners). */
public class OrderTourList
{
	private String partner_name = "";

	public String getPartner_name()
	{
		return partner_name;
	}
}
