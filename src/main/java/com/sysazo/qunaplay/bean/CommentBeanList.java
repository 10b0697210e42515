package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, total, data} of a product's comments. */
public class CommentBeanList extends PublicBean
{
	private int total;
	private ArrayList<CommentBean> data;

	public int getTotal()
	{
		return total;
	}

	public ArrayList<CommentBean> getData()
	{
		return data;
	}
}
