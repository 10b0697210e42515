package com.sysazo.qunaplay.bean;

/** Answer {status, versioncode} of /version. */
public class ResultVersion extends VersionBean
{
	private String status;

	public String getStatus()
	{
		return status;
	}
}
