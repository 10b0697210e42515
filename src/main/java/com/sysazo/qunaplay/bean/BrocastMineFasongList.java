/*
 * Adds the sent-broadcast list to PublicBean's status and info; data has no initial value, so
 * getData can return null.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of /broadcast/sent. */
public class BrocastMineFasongList extends PublicBean
{
	private ArrayList<BrocastMineFasong> data;

	public ArrayList<BrocastMineFasong> getData()
	{
		return data;
	}
}
