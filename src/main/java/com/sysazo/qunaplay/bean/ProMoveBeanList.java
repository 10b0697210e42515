package com.sysazo.qunaplay.bean;

import java.util.List;

/** Answer {status, info, total, data} of search/broadcast. */
public class ProMoveBeanList extends PublicBean
{
	private String total;
	private List<ProMoveBean> data;

	public String getTotal()
	{
		return total;
	}

	public List<ProMoveBean> getData()
	{
		return data;
	}
}
