package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of a merchant's reviews. */
public class LookMerChants_dianpingList extends PublicBean
{
	private ArrayList<LookMerChants_dinapingBea> data;

	public ArrayList<LookMerChants_dinapingBea> getData()
	{
		return data;
	}
}
