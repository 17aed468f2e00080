/*
 * Keeps a view's layout height equal to the height of the window's visible display frame.
 * assistActivity attaches a global-layout listener to the view. On each layout pass it measures
 * the visible frame. Only when that height differs from the last recorded one does it write the
 * height into the view's layout params and request a new layout.
 */
package cn.melberix.android.sketch.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

//虚拟按键布局上推的问题
public class AndroidBug54971Workaround{

    /**
     * Assigned after the listener is registered, which is fine because the listener only runs on a
     * later layout pass.
     */
    private final ViewGroup.LayoutParams frameLayoutParams;
    private View mChildOfContent;

    private AndroidBug54971Workaround(View childOfContent) {
        mChildOfContent = childOfContent;
        // 布局变化时检查可见区域高度
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(View view) {
        // The instance is not stored, but it stays reachable through the listener the constructor
        // registered on the view tree observer.
        new AndroidBug54971Workaround(view);
    }

    // 当加载视图的父控件高度变化时,重新为视图的frameLayout设置高度
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        //与上次高度不同,说明父控件的高度有变化,需要处理
        if (usableHeightNow != usableHeightPrevious) {
                frameLayoutParams.height = usableHeightNow;
            // 发出请求,绘制视图
            mChildOfContent.requestLayout();
            // 注意:说明高度有变化,及时更新该值
            usableHeightPrevious = usableHeightNow;
        }
    }

    //当该view所在的应用当前可见的区域高度
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame with top 0 and bottom 1800 gives 1800.
        return 	(r.bottom - r.top);
    }

    /**
     * Starts at 0, so the first layout pass applies the height unless the visible height is itself
     * 0.
     */
    private int usableHeightPrevious;
}
