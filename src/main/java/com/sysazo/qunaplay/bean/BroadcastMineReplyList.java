/*
 * Adds the reply list to PublicBean's status and info; data has no initial value, so getData can
 * return null.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of /broadcast/aboutme/reply. */
public class BroadcastMineReplyList extends PublicBean
{
	private ArrayList<BroadcastMineReply> data;

	public ArrayList<BroadcastMineReply> getData()
	{
		return data;
	}
}
