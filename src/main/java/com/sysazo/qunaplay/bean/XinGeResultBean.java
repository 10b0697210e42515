package com.sysazo.qunaplay.bean;

/** Custom content of an XG push {module, detail}. */
public class XinGeResultBean
{
	private String module = "";
	private String detail = "";

	public String getModule()
	{
		return module;
	}

	public String getDetail()
	{
		return detail;
	}
}
