package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of the seckill list. */
public class SeckillingBeanList extends PublicBean
{
	private ArrayList<SeckillingBean> data;

	public ArrayList<SeckillingBean> getData()
	{
		return data;
	}
}
