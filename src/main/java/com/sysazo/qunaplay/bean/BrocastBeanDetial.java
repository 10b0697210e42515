package com.sysazo.qunaplay.bean;

/** Answer {status, data} of /broadcast/detail. */
public class BrocastBeanDetial extends PublicBean
{
	private BrocastBean data;

	public BrocastBean getData()
	{
		return data;
	}
}
