/*
 * Declares notch handling for an Activity: a direct check for a notch, a lookup that hands the
 * notch rectangles to a NotchSizeCallback, and a request to lay content into the notch area.
 */
package cn.melberix.android.sketch.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * 获取刘海的高度
 */
public interface INotchScreen {

    /**
     * 是否有刘海
     *
     * @param activity
     * @return
     */
    boolean hasNotch(Activity activity);

    void getNotchRect(Activity activity, NotchSizeCallback callback);

    void setDisplayInNotch(Activity activity);

    interface HasNotchCallback {
        void onResult(boolean hasNotch);
    }

    interface NotchSizeCallback {
        void onResult(List<Rect> rect);
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }


    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }

}
