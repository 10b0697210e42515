package com.sysazo.qunaplay.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The current time as shown for "last refreshed". */
public class TimeUtils {

    public static String getTimeNow() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
