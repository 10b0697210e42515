/*
 * Gives callers one SQLiteDatabase handle over a bundled database: openDatabase copies the raw
 * resource into the app's database path if no file is there yet, then opens it. Call openDatabase
 * before getDatabase, which returns null until then. closeDatabase does nothing if the database
 * was never opened.
 */
package com.sysazo.qunaplay.spinner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sysazo.qunaplay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens the province/city/district database, copied once from res/raw/city into the app's databases dir. */
public class DBManager {
    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath("city.db");
        try {
            if (!file.exists()) {
                // getDatabasePath only builds the path, and the databases directory may not exist
                // yet, so the FileOutputStream would fail without it.
                file.getParentFile().mkdirs();
                try (InputStream is = context.getResources().openRawResource(R.raw.city);
                        FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    // read returns -1 at end of stream, so the loop stops there, writing only the
                    // count bytes each read filled.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            // A copy that failed midway is deleted rather than kept as a truncated file.
            file.delete();
            e.printStackTrace();
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
        }
    }
}
