/*
 * Holds a site's id and name as text, both starting empty.
 */
package com.sysazo.qunaplay.bean;

/** Site (station) of /site/list. */
public class StationBean
{
	private String site_id = "";
	private String site_name = "";

	public String getSite_id()
	{
		return site_id;
	}

	public String getSite_name()
	{
		return site_name;
	}
}
