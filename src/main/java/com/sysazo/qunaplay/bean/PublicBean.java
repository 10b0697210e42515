package com.sysazo.qunaplay.bean;

/** Generic answer {status, info}; status "0" is success. */
public class PublicBean
{
	private String status;
	private String info;

	public String getStatus()
	{
		return status;
	}

	public String getInfo()
	{
		return info;
	}
}
