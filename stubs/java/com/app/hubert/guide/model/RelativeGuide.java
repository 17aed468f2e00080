// Stand-in for NewbieGuide (com.app.hubert.guide, not served): a guide layout placed on one side (Gravity.LEFT,
// RIGHT, TOP or BOTTOM) of a highlight, padding away from it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RelativeGuide {
    /** Where the guide layout goes inside the guide page. */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity) {
        this(layout, gravity, 0);
    }

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Lets a subclass move the guide layout once its place beside the highlight is known. */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    public final View getGuideLayout(ViewGroup viewGroup, RectF highlight) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        MarginInfo info = new MarginInfo();
        switch (gravity) {
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT | Gravity.TOP;
                info.rightMargin = (int) (viewGroup.getWidth() - highlight.left + padding);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM | Gravity.LEFT;
                info.bottomMargin = (int) (viewGroup.getHeight() - highlight.top + padding);
                info.leftMargin = (int) highlight.left;
                break;
            case Gravity.RIGHT:
                info.gravity = Gravity.LEFT | Gravity.TOP;
                info.leftMargin = (int) (highlight.right + padding);
                info.topMargin = (int) highlight.top;
                break;
            default:
                info.gravity = Gravity.LEFT | Gravity.TOP;
                info.topMargin = (int) (highlight.bottom + padding);
                info.leftMargin = (int) highlight.left;
                break;
        }
        offsetMargin(info, viewGroup, view);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, info.gravity);
        lp.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        view.setLayoutParams(lp);
        return view;
    }
}
