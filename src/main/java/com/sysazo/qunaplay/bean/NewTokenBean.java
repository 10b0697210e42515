package com.sysazo.qunaplay.bean;

/** Answer {status, token} of /account/get_token. */
public class NewTokenBean extends PublicBean
{
	private String token;

	public String getToken()
	{
		return token;
	}
}
