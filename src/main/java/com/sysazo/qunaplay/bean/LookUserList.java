package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of a user's broadcasts. */
public class LookUserList extends PublicBean
{
	private int total;
	private ArrayList<LookUserBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<LookUserBean> getData()
	{
		return data;
	}
}
