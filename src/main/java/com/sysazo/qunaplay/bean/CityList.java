package com.sysazo.qunaplay.bean;

/** Answer {status, info, price_range, destination} of the category filters. */
public class CityList extends PublicBean
{
	private String[] price_range;
	private CityAll destination;

	public String[] getPrice_range()
	{
		return price_range;
	}

	public CityAll getDestination()
	{
		return destination;
	}
}
