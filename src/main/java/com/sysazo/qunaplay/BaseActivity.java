package com.sysazo.qunaplay;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.sysazo.qunaplay.util.BitmapCache;

/** The base of most screens; hands them the backend URL, Gson, the application and its Volley queue. */
public class BaseActivity extends Activity {
    // read at construction: subclass field initializers use it (Search_Activity)
    public String URL = GlobalConstants.CONFIG_URL;
    public Gson gson;
    public MainApplication mainapplication;
    public RequestQueue mQueue;
    public BitmapCache bitmapCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainapplication = MainApplication.getInstance();
        mQueue = mainapplication.getRequestQueue();
        gson = MainApplication.getGson();
        bitmapCache = new BitmapCache();
    }
}
