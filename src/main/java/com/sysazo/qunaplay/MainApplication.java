/*
 * Application-level singletons. onCreate publishes the instance so BaseActivity subclasses can
 * reach the lazily built Volley queue and the one shared Gson. It also initialises the image
 * loader, which every later displayImage call relies on, and makes sure the local SQLite table
 * exists.
 */
package com.sysazo.qunaplay;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The application object holding the Volley queue, the Gson and the image loader setup. */
public class MainApplication extends Application {
    private static MainApplication instance;
    private static final Gson gson = new Gson();
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate; getInstance returns null if called before this runs.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Opens or creates the database file in app-private storage. CREATE TABLE IF NOT EXISTS
        // makes repeated launches harmless. The handle is closed right away because only the
        // schema is set up here.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/dzjv.db", null);
        db.execSQL("CREATE TABLE IF NOT EXISTS BrocastTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, bid TEXT, zannumber INTEGER)");
        db.close();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public RequestQueue getRequestQueue() {
        // Built on first use; every later call returns the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If nothing was ever queued the queue does not exist yet, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
