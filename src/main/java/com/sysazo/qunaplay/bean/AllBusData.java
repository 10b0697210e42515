/*
 * Plain holder for one item's day and weekday views and its background layout.
 */
package com.sysazo.qunaplay.bean;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * 显示指定数据类
 *
 */
public class AllBusData
{

	public TextView day;
	public TextView weeks;
	
	public RelativeLayout rel_backg;

}
