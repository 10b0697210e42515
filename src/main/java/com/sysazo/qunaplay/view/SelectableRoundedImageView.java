package com.sysazo.qunaplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the SelectableRoundedImageView library: a plain ImageView. */
public class SelectableRoundedImageView extends ImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    /**
     * Only ImageView reads attrs. No corner or oval attribute is applied, and setOval changes
     * nothing.
     */
    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Oval clipping is not drawn by this stand-in. */
    public void setOval(boolean oval) {
    }
}
