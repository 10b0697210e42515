package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of module/show. */
public class IsShowListBean extends PublicBean
{
	private ArrayList<IsShowBean> data;

	public ArrayList<IsShowBean> getData()
	{
		return data;
	}
}
