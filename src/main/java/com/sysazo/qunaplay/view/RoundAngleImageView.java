package com.sysazo.qunaplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A rounded-corner ImageView, drawn as a plain ImageView. */
public class RoundAngleImageView extends ImageView {

    public RoundAngleImageView(Context context) {
        super(context);
    }

    /**
     * Nothing is read from attrs here beyond what ImageView itself reads.
     */
    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
