package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of friendsapp/list. */
public class TuiJianList extends PublicBean
{
	private ArrayList<TuiJianBean> data;

	public ArrayList<TuiJianBean> getData()
	{
		return data;
	}
}
