package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of search suggestions. */
public class SearchKey extends PublicBean
{
	private int total;
	private ArrayList<SearchKeyWord> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<SearchKeyWord> getData()
	{
		return data;
	}
}
