package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, rows} of the leader lists. */
public class BusLeaderList extends PublicBean
{
	private int total;
	private ArrayList<BusLeaderBean> rows;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<BusLeaderBean> getRows()
	{
		return rows;
	}
}
