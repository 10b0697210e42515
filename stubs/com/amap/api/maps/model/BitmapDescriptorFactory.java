// Stand-in for the AMap icon factory.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {

    /**
     * Keeps the view itself; AMap renders it to a bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(view);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
