package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of /broadcast/list. */
public class BrocastBeanList extends PublicBean
{
	private ArrayList<BrocastBean> data;

	public ArrayList<BrocastBean> getData()
	{
		return data;
	}
}
