package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of the order list. */
public class MineIndentBeanList extends PublicBean
{
	private int total;
	private ArrayList<MineIndentBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<MineIndentBean> getData()
	{
		return data;
	}
}
