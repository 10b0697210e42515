package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of the coupon list. */
public class ChankanTicketList extends PublicBean
{
	private ArrayList<ChankanTicket> data;

	public ArrayList<ChankanTicket> getData()
	{
		return data;
	}
}
