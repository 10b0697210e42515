package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of the leader types. */
public class BusLeaderCheckItemList extends PublicBean
{
	private ArrayList<BusLeaderCheckItem> data;

	public ArrayList<BusLeaderCheckItem> getData()
	{
		return data;
	}
}
