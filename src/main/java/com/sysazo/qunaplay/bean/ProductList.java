package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of product lists. */
public class ProductList extends PublicBean
{
	private int total;
	private ArrayList<Product> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<Product> getData()
	{
		return data;
	}
}
