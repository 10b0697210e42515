/*
 * Process-wide mutable statics that screens read and write instead of passing data to each other.
 * An empty TOKEN or UID is how screens tell that the user is logged out. LoginAcitivity fills the
 * session fields and MineSettingActivity clears them. The boolean and int flags are set by one
 * screen, then read and reset in another screen's onResume.
 */
package com.sysazo.qunaplay;

import android.os.CountDownTimer;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Map;

/** The app-wide settings and state its screens share. */
public class GlobalConstants {
    /** Backend address; tests point it at the stand-in. */
    public static String CONFIG_URL = "http://127.0.0.1:8080/api/";
    public static String TOKEN = "";
    public static String UID = "";
    public static String phone_number = "";
    public static String headimgurl = "";
    public static String NICK_NAME = "";
    public static String PUBLICPHONE = "4000000000";
    public static String GLOBAL_SITE_ID = "26";
    public static String GLOBAL_SITE_NAME = "北京";
    public static int APP_IP = 35;
    public static String CustomContent = "";
    public static boolean isCustomContsent = false;
    public static boolean HOME_PAGE_TAG = false;
    public static boolean BROCASTDEL = false;
    public static boolean TUIKUAANSUCC = false;
    public static int COMMENTORDER = 0;
    /**
     * Written by MainActivity's location callback; stays 0 until the first fix arrives.
     */
    public static double MYLATITUDE = 0;
    public static double MYLONGITUDE = 0;
    public static double north_latitude = 0;
    public static double east_longitude = 0;
    public static Map<String, CountDownTimer> mCountDownTimerMap = new HashMap<String, CountDownTimer>();
    public static Map<String, Long> mRemainTimeMap = new HashMap<String, Long>();
    /**
     * Assigned in MainActivity.onCreate, so these are null until that screen has been created.
     */
    public static RadioButton radio_button0, radio_button1, radio_button2, radio_button3;
}
