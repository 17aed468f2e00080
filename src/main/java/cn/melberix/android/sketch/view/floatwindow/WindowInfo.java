/*
 * Pairs a view with its window width and height and the layout params it is attached with. The
 * params stay null until FloatWindowHelper.show sets them.
 */
package cn.melberix.android.sketch.view.floatwindow;

import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗的Info 设计一个info作为底层
 * view param + 宽高即可.
 */
public class WindowInfo {
    private int width;
    private int height;
    private View view;
    private WindowManager.LayoutParams layoutParams;
    private boolean isPad;

    public WindowInfo(View view, int width, int height,boolean isPad) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.isPad = isPad;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public boolean hasView() {
        // This is false until layout params have been set, even when a view is present.
        return view != null && layoutParams != null;
    }

    public boolean hasParent() {
        // A non-null parent means the view is already added to a window; show checks this to avoid
        // adding it again.
        return hasView() && view.getParent() != null;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPad() {
        return isPad;
    }

    public void setPad(boolean pad) {
        isPad = pad;
    }
}
