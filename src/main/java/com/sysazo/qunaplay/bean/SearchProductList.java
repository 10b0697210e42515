package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, info, total, data} of /search/product. */
public class SearchProductList extends PublicBean
{
	private int total;
	private ArrayList<SearchProduct> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<SearchProduct> getData()
	{
		return data;
	}
}
