/*
 * Holds only a cover image address, which starts as empty text.
 */
package com.sysazo.qunaplay.bean;

/** Subject (topic) card. */
public class SubjectBean
{
	private String cover_img = "";

	public String getCover_img()
	{
		return cover_img;
	}
}
