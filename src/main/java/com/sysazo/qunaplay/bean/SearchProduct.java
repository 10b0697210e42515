package com.sysazo.qunaplay.bean;

/** Product found by the search. */
public class SearchProduct extends Product
{
	private String product_detail = "";

	public String getProduct_detail()
	{
		return product_detail;
	}
}
