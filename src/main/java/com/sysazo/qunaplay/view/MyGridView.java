package com.sysazo.qunaplay.view;

import android.content.Context;
import android.util.AttributeSet;

/** The same full-height GridView as NoScrollGridView (LookMerchants' product grid). */
public class MyGridView extends NoScrollGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
