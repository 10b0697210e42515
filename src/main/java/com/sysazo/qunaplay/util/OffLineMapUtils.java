/*
 * Returns the offline map cache path, amapsdk/offlineMap under external storage, with a trailing
 * slash. It creates both folders if missing, and returns an empty string when storage isn't
 * mounted.
 */
package com.sysazo.qunaplay.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

	public static String getSdCacheDir(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = Environment.getExternalStorageDirectory();
			File sdCachePath = new File(f, "amapsdk");
			if (!sdCachePath.exists()) {
				sdCachePath.mkdir();
			}
			File f2 = new File(sdCachePath, "offlineMap");
			if (!f2.exists()) {
				f2.mkdir();
			}
			return f2.toString() + "/";
		}
		return "";
	}
}
