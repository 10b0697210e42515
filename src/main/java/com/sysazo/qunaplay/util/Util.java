/*
 * Stateless static helpers. Ten of them take a unix time in seconds held in a string and render it
 * with one fixed pattern each through the shared private formatter, in the device's default time
 * zone and locale. The others split a yyyy-MM-dd string, name the weekday, trim zeros from number
 * strings, round bitmap corners and read the app's version code. The last group sets ListViews and
 * GridViews to the summed height of their rows so they do not scroll inside a ScrollView.
 */
package com.sysazo.qunaplay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Static helpers for times (unix seconds as strings), prices and list heights. */
public class Util {

    /**
     * Trims the text, reads it as seconds and multiplies by 1000 because Date takes milliseconds:
     * " 60 " becomes 60000 ms. Null input throws NullPointerException and non-numeric input throws
     * NumberFormatException. A new SimpleDateFormat is made on each call, so no formatter instance
     * is shared between threads.
     */
    private static String format(String pattern, String unixSeconds) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
    }

    /** Date, also used to group rows by day. */
    public static String getStrTime(String time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getStrTimeYear(String time) {
        return format("yyyy", time);
    }

    /** Day of month, compared with SimpleDateFormat("d"). */
    public static String getStrTimeDay(String time) {
        // "d" has no leading zero, so the 5th gives "5", not "05".
        return format("d", time);
    }

    public static String getStrTimeH(String time) {
        return format("HH", time);
    }

    /** Minutes. */
    public static String getStrTimeM(String time) {
        return format("mm", time);
    }

    /** Time of day, after "今天"/"昨天". */
    public static String getStrTimeTime(String time) {
        return format("HH:mm", time);
    }

    /** Date within the current year. */
    public static String getStrTimeMus(String time) {
        return format("MM-dd", time);
    }

    public static String getStrProTime(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getTimeAll(String time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** Start time of a seckill, followed by "开抢!". */
    public static String getStrTimeTimeSeck(String time) {
        return format("MM-dd HH:mm", time);
    }

    /** Parts of a "yyyy-MM-dd" date. */
    public static String getYear(String date) {
        // Takes index 0 of the parts split at '-'. A string without '-' returns the whole string
        // here, but throws ArrayIndexOutOfBoundsException in getMonth and getDay.
        return date.split("-")[0];
    }

    public static String getMonth(String date) {
        return date.split("-")[1];
    }

    public static String getDay(String date) {
        return date.split("-")[2];
    }

    public static String CaculateWeekDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. A lenient Calendar rolls out-of-range days
        // over: day 32 of month 1 lands on day 1 of month 2. DAY_OF_WEEK runs from SUNDAY=1 to
        // SATURDAY=7, so subtracting 1 indexes the array from 周日.
        c.set(year, month - 1, day);
        return new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" }[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** "12.50" -> "12.5", "30.00" -> "30". */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            // Removes trailing zeros, then a dangling dot: "30.00" loses "00" to become "30." and
            // then "30"; "12.50" becomes "12.5". The indexOf > 0 guard keeps "100" intact. It also
            // leaves a string that begins with "." unchanged, such as ".50".
            s = s.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return s;
    }

    public static Bitmap GetRoundCorner(Bitmap bitmap, int roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
        // The rounded rectangle drawn first acts as a mask. SRC_IN then keeps the bitmap's pixels
        // only where that mask is opaque, so the corners outside the radius turn transparent in
        // the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    /** Makes a ListView inside a ScrollView as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // A null convertView makes each row newly built. measure(0, 0) is UNSPECIFIED in both
        // directions, so each row reports its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 300 + 2 * 2 =
        // 304. An empty adapter gives height 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void setListViewHot(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    public static void setListViewClass(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** Makes a GridView inside a ScrollView as tall as all its rows. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A column count below 1 is taken as one column, so the loop step stays positive.
        int columns = Math.max(1, gridView.getNumColumns());
        int height = 0;
        // Measures only the first cell of each row and takes the whole row to be that tall. For
        // example, 7 items in 3 columns measure items 0, 3 and 6, giving three rows. No vertical
        // spacing is added.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }
}
