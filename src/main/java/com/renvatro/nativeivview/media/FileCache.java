/*
 * Keeps one app-wide table, in private shared preferences, that maps a file name to its content
 * type. getInstance builds it lazily from the application context, and save adds or replaces an
 * entry.
 */
package com.renvatro.nativeivview.media;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers the content type of each downloaded media file, by file name. */
public class FileCache {
    private static volatile FileCache instance;
    private final SharedPreferences preferences;

    private FileCache(Context context) {
        preferences = context.getSharedPreferences("nativeivview_file_cache", Context.MODE_PRIVATE);
    }

    public static FileCache getInstance(Context context) {
        if (instance == null) {
            synchronized (FileCache.class) {
                // The check is made again inside the lock, so that two threads passing the first
                // check together build only one instance.
                if (instance == null) {
                    instance = new FileCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void save(String fileName, String contentType) {
        preferences.edit().putString(fileName, contentType).apply();
    }
}
