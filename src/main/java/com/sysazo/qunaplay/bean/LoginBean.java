/*
 * Adds the token and account fields of a login answer to PublicBean's status and info. The added
 * strings start empty, while status and info inherited from PublicBean have no initial value.
 */
package com.sysazo.qunaplay.bean;

/** Answer {status, info, token, account_id, account_mobile, nick_name, avatar} of /membership/login. */
public class LoginBean extends PublicBean
{
	private String token = "";
	private String account_id = "";
	private String account_mobile = "";
	private String nick_name = "";
	private String avatar = "";

	public String getToken()
	{
		return token;
	}

	public String getAccount_id()
	{
		return account_id;
	}

	public String getAccount_mobile()
	{
		return account_mobile;
	}

	public String getNick_name()
	{
		return nick_name;
	}

	public String getAvatar()
	{
		return avatar;
	}
}
