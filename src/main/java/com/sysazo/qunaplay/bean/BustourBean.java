/*
 * Describes one starting point for a bus tour. Ids, remarks, name, address and product count are
 * Strings that start empty, and east longitude and north latitude are doubles.
 */
package com.sysazo.qunaplay.bean;

public class BustourBean
{
	/**
	 * The fields are public, so code can read or write them directly without going through the
	 * accessors.
	 */
	public String bts_id = "";
	public String site_id = "";
	public String remarks = "";
	public String starting_name = "";
	public String starting_addr = "";
	/**
	 * Kept as text like the ids, so arithmetic on it needs parsing first.
	 */
	public String product_num = "";
	/**
	 * Has no initializer, so both coordinates are 0.0 until set; the class does no range check on
	 * them.
	 */
	public double east_longitude ;
	public double north_latitude ;

	public String getBts_id()
	{
		return bts_id;
	}

	public void setBts_id(String bts_id)
	{
		this.bts_id = bts_id;
	}

	public String getSite_id()
	{
		return site_id;
	}

	public void setSite_id(String site_id)
	{
		this.site_id = site_id;
	}

	public String getRemarks()
	{
		return remarks;
	}

	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}

	public String getStarting_name()
	{
		return starting_name;
	}

	public void setStarting_name(String starting_name)
	{
		this.starting_name = starting_name;
	}

	public String getStarting_addr()
	{
		return starting_addr;
	}

	public void setStarting_addr(String starting_addr)
	{
		this.starting_addr = starting_addr;
	}

	public String getProduct_num()
	{
		return product_num;
	}

	public void setProduct_num(String product_num)
	{
		this.product_num = product_num;
	}

	/**
	 * @return east_longitude
	 */
	public double getEast_longitude()
	{
		return east_longitude;
	}

	/**
	 * @param east_longitude
	 */
	public void setEast_longitude(double east_longitude)
	{
		this.east_longitude = east_longitude;
	}

	/**
	 * @return north_latitude
	 */
	public double getNorth_latitude()
	{
		return north_latitude;
	}

	/**
	 * @param north_latitude
	 */
	public void setNorth_latitude(double north_latitude)
	{
		this.north_latitude = north_latitude;
	}

}
