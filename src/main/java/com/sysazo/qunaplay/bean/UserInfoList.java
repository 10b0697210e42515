package com.sysazo.qunaplay.bean;

/** Answer {status, data} of /membership/get_info. */
public class UserInfoList extends PublicBean
{
	private UserInfoDetails data;

	public UserInfoDetails getData()
	{
		return data;
	}
}
