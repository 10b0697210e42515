/*
 * Pairs a small and a large image address for one broadcast picture; it is Serializable so it can
 * be carried inside a serialized BrocastBean.
 */
package com.sysazo.qunaplay.bean;

import java.io.Serializable;

/** Image of a broadcast. */
public class BrocastImags implements Serializable
{
	private String small_img = "";
	private String big_img = "";

	public String getSmall_img()
	{
		return small_img;
	}

	public String getBig_img()
	{
		return big_img;
	}
}
