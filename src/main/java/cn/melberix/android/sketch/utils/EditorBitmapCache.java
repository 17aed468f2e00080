package cn.melberix.android.sketch.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands bitmaps between the sketch screens (too large for an Intent): the picture to cut out
 * ("INPUT_BITMAP") and the cut-out result ("TRIMMED_BITMAP").
 */
public class EditorBitmapCache {

    private static final EditorBitmapCache INSTANCE = new EditorBitmapCache();

    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static EditorBitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public synchronized Bitmap get(String key) {
        return bitmaps.get(key);
    }
}
