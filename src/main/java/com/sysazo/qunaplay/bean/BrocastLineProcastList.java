/*
 * Adds the linked-product list to PublicBean's status and info; data has no initial value, so
 * getData can return null.
 */
package com.sysazo.qunaplay.bean;

import java.util.ArrayList;

/** Answer {status, data} of /broadcast/relate/product. */
public class BrocastLineProcastList extends PublicBean
{
	private ArrayList<BrocastLineProcast> data;

	public ArrayList<BrocastLineProcast> getData()
	{
		return data;
	}
}
