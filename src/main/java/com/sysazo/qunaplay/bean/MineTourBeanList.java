package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of the travel-companion list. */
public class MineTourBeanList extends PublicBean
{
	private int total;
	private ArrayList<MineTourBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<MineTourBean> getData()
	{
		return data;
	}
}
