package com.sysazo.qunaplay.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a long toast from a string or a string resource. */
public class ToastUtil {

    public static void show(Context context, int info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }
}
