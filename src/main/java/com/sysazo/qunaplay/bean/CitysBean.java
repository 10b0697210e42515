package com.sysazo.qunaplay.bean;

/** City of the destination filter. */
public class CitysBean
{
	private int city_id;
	private String city_name = "";

	public int getCity_id()
	{
		return city_id;
	}

	public String getCity_name()
	{
		return city_name;
	}
}
