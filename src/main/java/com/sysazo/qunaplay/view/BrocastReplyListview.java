package com.sysazo.qunaplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that takes the full height of its rows (it sits inside a ScrollView). */
public class BrocastReplyListview extends ListView {

    public BrocastReplyListview(Context context) {
        super(context);
    }

    public BrocastReplyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
