/*
 * Holds a topic's id, name and advert picture address, all as text that starts empty.
 */
package com.sysazo.qunaplay.bean;

/** Topic in a topic list. */
public class TopicBean
{
	private String id = "";
	private String name = "";
	private String advert_pic = "";

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getAdvert_pic()
	{
		return advert_pic;
	}
}
