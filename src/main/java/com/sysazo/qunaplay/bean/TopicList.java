package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of topic/list. */
public class TopicList extends PublicBean
{
	private ArrayList<TopicBean> data;

	public ArrayList<TopicBean> getData()
	{
		return data;
	}
}
