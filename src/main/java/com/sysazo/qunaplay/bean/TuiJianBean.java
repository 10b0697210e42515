/*
 * Holds a recommended app's name, intro, picture and Android link address, all as strings that
 * start empty.
 */
package com.sysazo.qunaplay.bean;

/** Recommended app (friendsapp/list). */
public class TuiJianBean
{
	private String name = "";
	private String intro = "";
	private String pic = "";
	private String android_link_url = "";

	public String getName()
	{
		return name;
	}

	public String getIntro()
	{
		return intro;
	}

	public String getPic()
	{
		return pic;
	}

	public String getAndroid_link_url()
	{
		return android_link_url;
	}
}
