// Stand-in for Umeng analytics: the app only reports page resume/pause; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Records nothing, unlike Umeng's analytics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
