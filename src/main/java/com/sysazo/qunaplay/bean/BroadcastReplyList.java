/*
 * Adds the reply list to PublicBean's status and info; data has no initial value, so getData can
 * return null.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of /broadcast/reply/list. */
public class BroadcastReplyList extends PublicBean
{
	private ArrayList<BroadcastReply> data;

	public ArrayList<BroadcastReply> getData()
	{
		return data;
	}
}
