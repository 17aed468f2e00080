package cn.melberix.android.kids.lite.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clean-up of the app's cache folders (internal and external cache).
 */
public final class FileCacheUtils {

    /** What formatSize gives for less than one kilobyte. */
    public static final String ZERO_SIZE = "0K";
    /** Shown instead of ZERO_SIZE for something that is not empty. */
    public static final String MIN_SIZE = "1K";

    private FileCacheUtils() {
    }

    public interface CleanCallback {
        void onStart();

        void onSuccess();

        void onFailure();
    }

    /** A CleanCallback that only wants to know whether the clean-up worked. */
    public interface ClearCacheCallback extends CleanCallback {
        void onClear(boolean result);

        @Override
        default void onStart() {
        }

        @Override
        default void onSuccess() {
            onClear(true);
        }

        @Override
        default void onFailure() {
            onClear(false);
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /** The formatted size of the app's cache folders; MIN_SIZE when they hold less than one kilobyte. */
    public static String getExternalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return size > 0 && size < 1024 ? MIN_SIZE : formatSize(size);
    }

    /**
     * Deletes the content of the app's cache folders on a background thread; the callback hears
     * onStart at once and onSuccess or onFailure on the main thread.
     */
    public static void clearExternalCache(Context context, CleanCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        final File[] dirs = cacheDirs(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = true;
            for (File dir : dirs) {
                if (dir != null) {
                    ok &= deleteRecursively(dir.getAbsolutePath(), false);
                }
            }
            final boolean result = ok;
            if (callback != null) {
                main.post(() -> {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                });
            }
        }, "clear-cache").start();
    }

    /**
     * Deletes everything under the path; the path itself too when deleteRoot is set.
     *
     * @return whether everything was deleted
     */
    public static boolean deleteRecursively(String path, boolean deleteRoot) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteRecursively(child.getAbsolutePath(), true) : child.delete();
            }
        }
        if (deleteRoot) {
            ok &= file.delete();
        }
        return ok;
    }

    /** Bytes used by the folder and everything under it; 0 for a missing folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Bytes as "0K" under one kilobyte, else KB, MB, GB or TB with two decimals. */
    public static String formatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return ZERO_SIZE;
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
