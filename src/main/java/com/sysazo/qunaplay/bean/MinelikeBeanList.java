package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of the favourites list. */
public class MinelikeBeanList extends PublicBean
{
	private int total;
	private ArrayList<MineLikeBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<MineLikeBean> getData()
	{
		return data;
	}
}
