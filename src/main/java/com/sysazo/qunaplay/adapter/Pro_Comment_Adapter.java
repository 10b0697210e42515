/*
 * An adapter that reports zero rows and returns whatever view it is given. Its setData appends
 * numbered strings to the adapter's own list.
 */
package com.sysazo.qunaplay.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class Pro_Comment_Adapter extends  BaseAdapter{
	
	ArrayList<String> arr=new ArrayList<String>();
	
	/**
	 * Each call appends fifty more entries, running from "第_0_个" to "第_49_个".
	 */
	public  void setData(){
		for(int i=0;i<50;i++){
			arr.add("第_"+i+"_个");
		}
	}
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View contentview, ViewGroup arg2) {
		return contentview;
	}

}
