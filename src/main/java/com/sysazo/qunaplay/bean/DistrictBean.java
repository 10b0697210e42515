/*
 * Holds a district's numeric id, the numeric parent_id and the name; both ints read 0 when not
 * set.
 */
package com.sysazo.qunaplay.bean;

/** District of the destination filter. */
public class DistrictBean
{
	private int id;
	private int parent_id;
	private String district_name = "";

	public int getId()
	{
		return id;
	}

	public int getParent_id()
	{
		return parent_id;
	}

	public String getDistrict_name()
	{
		return district_name;
	}
}
