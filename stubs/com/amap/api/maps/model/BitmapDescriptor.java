// Stand-in for an AMap marker icon: keeps the bitmap, resource id or view it was made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Object mSource;

    BitmapDescriptor(Object source) {
        mSource = source;
    }

    public Bitmap getBitmap() {
        return mSource instanceof Bitmap ? (Bitmap) mSource : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
}
