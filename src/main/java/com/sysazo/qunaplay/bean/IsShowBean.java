package com.sysazo.qunaplay.bean;

/** Home page module switch. */
public class IsShowBean
{
	private int module_id;

	public int getModule_id()
	{
		return module_id;
	}
}
