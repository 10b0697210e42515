package com.sysazo.qunaplay.adapter;

import android.content.Context;

import com.sysazo.qunaplay.bean.ConsultBean;

import java.util.List;

/** "my consultations" rows; the same rows as a product's consultations (ConsultAdpter, row consult_item). */
public class NoticeAdpter extends ConsultAdpter {

	public NoticeAdpter(Context context, List<ConsultBean> arr) {
		super(context, arr);
	}
}
