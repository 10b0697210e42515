package com.sysazo.qunaplay.bean;

/** Answer {status, data} of a merchant profile. */
public class MerUerInfoBean extends PublicBean
{
	private MerUerInfo data;

	public MerUerInfo getData()
	{
		return data;
	}
}
