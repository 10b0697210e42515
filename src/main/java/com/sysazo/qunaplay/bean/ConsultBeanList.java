package com.sysazo.qunaplay.bean;

import java.util.List;

/** Answer {status, total, data} of consultation lists. */
public class ConsultBeanList extends PublicBean
{
	private int total;
	private List<ConsultBean> data;

	public int getTotal()
	{
		return total;
	}

	public List<ConsultBean> getData()
	{
		return data;
	}
}
