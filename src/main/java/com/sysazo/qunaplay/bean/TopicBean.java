package com.sysazo.qunaplay.bean;

/** Topic in a topic list. */
public class TopicBean
{
	private String advert_pic = "";

	public String getAdvert_pic()
	{
		return advert_pic;
	}
}
