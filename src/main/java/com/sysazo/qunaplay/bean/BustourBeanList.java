package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of bus stations. */
public class BustourBeanList extends PublicBean
{
	private int total;
	private ArrayList<BustourBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<BustourBean> getData()
	{
		return data;
	}
}
