/*
 * Wraps a list of HomeImage entries; data is null until setData stores one.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

public class HomeImageList
{
	private ArrayList<HomeImage> data;

	public ArrayList<HomeImage> getData()
	{
		return data;
	}

	public void setData(ArrayList<HomeImage> data)
	{
		this.data = data;
	}

}
