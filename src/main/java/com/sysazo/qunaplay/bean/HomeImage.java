/*
 * Holds an advert's image address, the item_id and type strings and a title, each starting as
 * empty text.
 */
package com.sysazo.qunaplay.bean;

/** Home page advert, element of HomeImageList. */
public class HomeImage
{
	private String advert_img = "";
	private String item_id = "";
	private String type = "";
	private String title = "";

	public String getAdvert_img()
	{
		return advert_img;
	}

	public String getItem_id()
	{
		return item_id;
	}

	public String getType()
	{
		return type;
	}

	public String getTitle()
	{
		return title;
	}
}
