/*
 * Reads the size of the default display through the window manager, and converts pixels to
 * density-independent pixels. getScreenWidth and getScreenHeight return 0 for a null context.
 * px2dip and getAndroiodScreenProperty use the context directly, so they need a non-null one.
 */
package im.zego.videocapture.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class CoopScreenUtils {

  public static int getScreenWidth(Context context) {
    if (context == null) {
      return 0;
    }

    WindowManager windowManager = (WindowManager) context
      .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;

    return screenWidth;
  }

  public static int getScreenHeight(Context context) {
    if (context == null) {
      return 0;
    }

    WindowManager windowManager = (WindowManager) context
      .getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();

    windowManager.getDefaultDisplay().getMetrics(dm);
    int screenHeight = dm.heightPixels;

    return screenHeight;
  }

  public static int px2dip(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest value. For example, 301 px at density
    // 2.0 gives 150.5 + 0.5 = 151.
    return (int) (pxValue / scale + 0.5f);
  }

  public static int[] getAndroiodScreenProperty(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    int screenHeight = dm.heightPixels;
    float density = dm.density;
    // The plain cast truncates instead of rounding. For example, 1080 px at density 2.75 gives
    // 392.7, stored as 392, while px2dip would give 393.
    int screenWidthDip = (int) (screenWidth / density);       //单位dp
    int screenHeightDip = (int) (screenHeight / density);     //单位dp
    // Array order is px width, px height, dp width, dp height.
    int[] size = new int[4];
    size[0] = screenWidth;
    size[1] = screenHeight;
    size[2] = screenWidthDip;
    size[3] = screenHeightDip;

    return size;
  }

}
