/*
 * Reads the screen size in pixels from the default display, converts dp to pixels and judges
 * whether the device is a tablet. isTablet first checks the size bucket in the configuration. It
 * measures the physical diagonal in inches only when that bucket is below large.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * get screen width
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the usable display area, which may leave out system decorations such
        // as the navigation bar.
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * get screen height
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        return dm.heightPixels;
    }

    /**
     * The screen's long side in pixels: the width in landscape, the height in portrait.
     */
    public static int getScreenSize(Context context) {
        // A null context gives 0 for both sides, so the result is 0.
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Test if the app is running on a tablet or phone.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout, so both large and xlarge pass the >=
        // test.
        boolean r = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (!r) {
            r = isTabletByDiagonal(context);
        }
        return r;
    }

    /**
     * Uses the pythagorean theorem to determine if the device is a table or phone.
     *
     * Diagonal Distance = sqrt(w*w + h*h)
     */
    private static boolean isTabletByDiagonal(Context context){
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Pixels divided by dots per inch gives inches on each side. For example, 1200 x 1920 px
        // at 240 dpi is 5 by 8 inches, a diagonal of about 9.43, which counts as a tablet.
        final double diagonalDistance = Math.sqrt(
                Math.pow(dm.widthPixels / dm.xdpi, 2) +
                Math.pow(dm.heightPixels / dm.ydpi, 2)
        );

        final double tabletMinimumDiagonalDistance = 7.3d;

        return diagonalDistance >= tabletMinimumDiagonalDistance;
    }

}
