package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of bus tour dates. */
public class BustourDate extends PublicBean
{
	private ArrayList<String> data;

	public ArrayList<String> getData()
	{
		return data;
	}
}
