package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of /site/list. */
public class StationBeanList extends PublicBean
{
	private ArrayList<StationBean> data;

	public ArrayList<StationBean> getData()
	{
		return data;
	}
}
