/*
 * Base for a FrameLayout that lays out a component's options from its ComponentDefinition data,
 * scaled to the size it is measured at. getDefaultView builds one child per shown option of the
 * listed types. Each child is placed from the option's own geometry and sends its touch callbacks,
 * with the option's index, to four overridable hooks. When onMeasure sees a new size, scaleOptions
 * writes the container size and the fitted size into every option. resetOptions then moves and
 * resizes the matching views in the default and result layouts, found by tags built from data.id
 * and option ids. Timer messages carry a key and remove the result view with that key, dropping
 * the result layout once it is empty.
 */
package com.renvatro.nativeivview.component;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.model.ComponentDefinition;
import com.renvatro.nativeivview.model.OptionBounds;
import com.renvatro.nativeivview.timer.Logger;
import com.renvatro.nativeivview.timer.MessageTimer;
import com.renvatro.nativeivview.timer.StringUtils;
import com.renvatro.nativeivview.widget.ComponentOptionView;
import com.renvatro.nativeivview.widget.OptionView;

import java.util.List;

public abstract class ComponentView extends FrameLayout {
    /**
     * Log tag for Logger calls, taken from the runtime class, so each subclass logs under its own
     * simple name.
     */
    protected String tag = getClass().getSimpleName();

    protected OnStateListener callback;

    /**
     * Share of the moving rectangle's own width or height that must lie inside the other rectangle
     * on each axis for findOverlappingIndex to match.
     */
    private float overlapRatio = 0.5f;

    protected int firstMessageWhat = 10000;
    protected int secondMessageWhat = 10001;

    // 收到消息时移除对应的结果选项视图
    protected MessageTimer timer = new MessageTimer() {
        @Override
        public void onTaskFired(Message message) {
            super.onTaskFired(message);
            // Every fired message goes to handleResultMessage, which expects msg.obj to hold the
            // option key as a String.
            ComponentView.this.handleResultMessage(message);
        }
    };

    private boolean enabled = true;

    /**
     * Component whose options are laid out. While it is null, every tag helper returns an empty
     * string and scaleOptions, resetOptions and getDefaultView add or move nothing.
     */
    protected ComponentDefinition.ComponentInfo data;

    /**
     * Reference size whose aspect ratio scaleOptions fits into the measured size.
     */
    protected float originWidth;
    protected float originHeight;

    /**
     * Last size seen by onMeasure; the same size again skips rescaling and repositioning.
     */
    protected float parentWidth;
    protected float parentHeight;

    public ComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fits the reference size into width by height, keeping its aspect ratio, and gives each
     * option both the full container size and the fitted size. Nothing is written when there are
     * no options.
     */
    protected void scaleOptions(float width, float height) {
        if (data == null || data.options == null || data.options.isEmpty()) {
            return;
        }

        float scaleWidth;
        float scaleHeight;
        // Example: a 1000×500 reference into 800×600 compares 2.0 with 1.33, so the width branch
        // gives a fitted size of 800×400.
        if (originWidth/originHeight >= width/height) {
            // 场景宽高比不小于设备宽高比，按照宽度等比例缩放
            scaleWidth = width;
            scaleHeight = width/originWidth * originHeight;
        } else {
            // 场景宽高比小于设备宽高比，按照高度等比例缩放
            scaleWidth = height/originHeight * originWidth;
            scaleHeight = height;
        }
        // Every option, hidden or not, receives the same four values.
        for (ComponentDefinition.OptionInfo option : data.options) {
            option.containerWidth = width;
            option.containerHeight = height;
            option.scaledWidth = scaleWidth;
            option.scaledHeight = scaleHeight;
        }
    }

    /**
     * Tag of an option's view inside the default layout, keyed by option.id.
     */
    protected String getDefaultOptionTag(ComponentDefinition.OptionInfo option) {
        return data != null ? ("TAG_DEFAULT_OPTION" + option.id) : "";
    }

    /**
     * Factory for each option view, which subclasses can override. getDefaultView always passes
     * type 0 and places the result in a FrameLayout variable.
     */
    protected OptionView createOptionView(@NonNull Context context, int type, ComponentDefinition.ComponentInfo data, ComponentDefinition.OptionInfo option, OptionView.OptionListener listener) {
        return new ComponentOptionView(context, type, data, option, listener);
    }

    /**
     * Gives the same string as getResultOptionTagByKey when the key is the option id's text. This
     * is how a timer message's key finds the option's result view.
     */
    protected String getResultOptionTag(ComponentDefinition.OptionInfo option) {
        return data != null ? ("TAG_RESULT__OPTION" + option.id) : "";
    }

    protected String getResultOptionTagByKey(String key) {
        return data != null ? ("TAG_RESULT__OPTION" + key) : "";
    }



//    当某个选项命中时调用（手指在选项上抬起）
    protected void onOptionCancelled(MotionEvent e, ComponentDefinition.ComponentInfo data, int index, ComponentDefinition.OptionInfo option) {
    }

//    当手指按下时调用
    protected void onOptionPressed(MotionEvent e, ComponentDefinition.ComponentInfo data, int index, ComponentDefinition.OptionInfo option) {
    }

//    当触摸被取消时调用
    protected void onOptionReleased(MotionEvent e, ComponentDefinition.ComponentInfo data, int index, ComponentDefinition.OptionInfo option) {
    }

//    当手指移动时调用
    protected void onOptionDragged(MotionEvent e, ComponentDefinition.ComponentInfo data, int index, ComponentDefinition.OptionInfo option) {
    }


    /**
     * msg.obj must be the String key. A missing result layout or view is ignored, and once the
     * last result view is gone the result layout itself is removed from this view.
     */
    protected void handleResultMessage(Message msg) {
        String key = (String) msg.obj;
        FrameLayout layout = this.findViewWithTag(getResultViewTag());
        if (layout != null) {
            View view = layout.findViewWithTag(getResultOptionTagByKey(key));
            if (view != null) {
                layout.removeView(view);
            }
            if (layout.getChildCount() == 0) {
                removeView(layout);
            }
        }
    }

    /**
     * Returns the index of the first list rectangle that fully holds bounds, edges inclusive. It
     * returns -1 for a null or empty list, null bounds or no match. Example: an entry at (0,0)
     * sized 100×100 holds bounds at (10,10) sized 50×50, since 60 ≤ 100 on both axes.
     */
    protected int findContainingIndex(List<? extends OptionBounds> list, OptionBounds bounds) {
        if (list == null || list.isEmpty() || bounds == null) {
            return -1;
        }
        for (int i=0 ; i<list.size(); i++) {
            OptionBounds l = list.get(i);
            float left1 = l.left;
            float top1 = l.top;
            float width1 = l.width;
            float height1 = l.height;
            float left2 = bounds.left;
            float top2 = bounds.top;
            float width2 = bounds.width;
            float height2 = bounds.height;
            if (left2 >= left1 && top2 >= top1 && (left2 + width2) <= (left1 + width1) && (top2 + height2) <= (top1 + height1)) {
//                说明在范围内
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first index whose rectangle overlaps bounds enough on both axes, or -1 for the
     * same cases as findContainingIndex. On each axis, bounds passes if its far edge lies inside
     * the entry with at least overlapRatio of bounds' own extent past the entry's near edge. It
     * also passes if its near edge lies inside with that much room left before the entry's far
     * edge.
     */
    protected int findOverlappingIndex(List<? extends OptionBounds> list, OptionBounds bounds) {
        if (list == null || list.isEmpty() || bounds == null) {
            return -1;
        }
        for (int i=0 ; i<list.size(); i++) {
            OptionBounds l = list.get(i);
            float left1 = l.left;
            float top1 = l.top;
            float width1 = l.width;
            float height1 = l.height;
//            判断两个区域在水平和垂直方向上的重叠是否都达到比例
            float left2 = bounds.left;
            float top2 = bounds.top;
            float width2 = bounds.width;
            float height2 = bounds.height;
            // With ratio 0.5, an entry at left 0 with width 100 and bounds at left 70 with width
            // 40: the right edge 110 reaches 20 but exceeds 100. The left edge 70 lies within
            // 0..80, though, so the horizontal test holds.
            if (((left2 + width2) >= (left1 + width2*overlapRatio) && (left2 + width2) <= (left1 + width1) || left2 >= left1 && left2 <= (left1 + width1 - width2*overlapRatio)) &&
                    ((top2 + height2) >= (top1 + height2*overlapRatio) && (top2 + height2) <= (top1 + height1) || top2 >= top1 && top2 <= (top1 + height1 - height2*overlapRatio))) {
                return i;
            }

            // Same test with the roles swapped and measured against the entry's own extent, so a
            // small entry lying mostly inside a larger bounds also matches.
            if (((left1 + width1) >= (left2 + width1*overlapRatio) && (left1 + width1) <= (left2 + width2) || left1 >= left2 && left1 <= (left2 + width2 - width1*overlapRatio)) &&
                    ((top1 + height1) >= (top2 + height1*overlapRatio) && (top1 + height1) <= (top2 + height2) || top1 >= top2 && top1 <= (top2 + height2 - height1*overlapRatio))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tag of the layout holding the default option views; resetOptions looks that layout up by it.
     */
    protected String getDefaultViewTag() {
        return data != null ? ("TAG_DEFAULT_" + data.id) : "";
    }

    /**
     * Tag of the layout holding result option views, used by handleResultMessage and resetOptions.
     */
    protected String getResultViewTag() {
        return data != null ? ("TAG_RESULT_" + data.id) : "";
    }


//    获取默认视图
    protected FrameLayout getDefaultView() {
        // The returned layout is not tagged here; resetOptions only finds it once a caller tags it
        // with getDefaultViewTag.
        FrameLayout layout = new FrameLayout(getContext());
        if (data != null && data.options != null) {
            List<ComponentDefinition.OptionInfo> options = data.options;
            // i also counts hidden options, so the index handed to the hooks is the option's
            // position in data.options.
            for (int i=0; i<options.size(); i++) {
                ComponentDefinition.OptionInfo option = options.get(i);
                if (option.hidden) {
                    continue;
                }
                String type = option.type;
                // Only options with no type or with one of these types get a view; any other type
                // is skipped.
                if (StringUtils.isEmpty(type)
                        || "container".equals(type)
                        || "dragger".equals(type)
                        || "key".equals(type)
                        || "backspace".equals(type)
                        || "confirm".equals(type)
                        || "textarea".equals(type)
                        || "slidetrack".equals(type)
                        || "slider".equals(type)) {
                    // Size and offset are truncated to whole pixels, and the offset goes into the
                    // margins.
                    int width = (int) option.getWidth();
                    int height = (int) option.getHeight();
                    int left = (int) option.getX();
                    int top = (int) option.getY();
                    Logger.log(tag, "width=" + width + "---height=" + height + "---left=" + left + "---top=" + top);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.leftMargin = left;
                    params.topMargin = top;
                    // Copy of i that the listener can capture.
                    int finalI = i;
                    FrameLayout keyboard = createOptionView(getContext(), 0, ComponentView.this.data, option, new OptionView.OptionListener() {
                        @Override
                        public void onTouchUp(MotionEvent e) {
                            // A touch-up is routed to onOptionCancelled, and a touch-cancel below
                            // is routed to onOptionReleased.
                            onOptionCancelled(e, ComponentView.this.data, finalI, option);
                        }

                        @Override
                        public void onTouchDown(MotionEvent e) {
                            onOptionPressed(e, ComponentView.this.data, finalI, option);
                        }

                        @Override
                        public void onTouchCancel(MotionEvent e) {
                            onOptionReleased(e, ComponentView.this.data, finalI, option);
                        }

                        @Override
                        public void onTouchMove(MotionEvent e) {
                            onOptionDragged(e, ComponentView.this.data, finalI, option);
                        }
                    });
                    // Tagged so resetOptions can find this view again after a resize.
                    keyboard.setTag(getDefaultOptionTag(option));
                    layout.addView(keyboard, params);
                }
            }
        }
        return layout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the measured dimension is set even when the size has not
        // changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);
        // Exact float comparison with the stored size; only a change reruns scaling and
        // repositioning.
        if (width == parentWidth && parentHeight == height) {
            return;
        }
        Logger.log(tag, "onMeasure---parentWidth=" + parentWidth + "--parentHeight=" + parentHeight+"--width="+width+"--height="+height);
        parentWidth = width;
        parentHeight = height;

        scaleOptions(width, height);
        // Runs after scaleOptions, so views are repositioned from options that already carry the
        // new sizes.
        resetOptions();
    }

    /**
     * For every option, resizes and moves its view in the default layout and its view in the
     * result layout, skipping any layout or view not found. Each view's layout params must be
     * FrameLayout.LayoutParams, as getDefaultView sets.
     */
    public void resetOptions() {
        if (data == null || data.options == null || data.options.isEmpty()) {
            return;
        }

        FrameLayout defaultLayout = this.findViewWithTag(getDefaultViewTag());
        FrameLayout resultLayout = this.findViewWithTag(getResultViewTag());
        for (ComponentDefinition.OptionInfo option : data.options) {
            int width = (int) option.getWidth();
            int height = (int) option.getHeight();
            int left = (int) option.getX();
            int top = (int) option.getY();
            Logger.log(tag, "resetOption-----width=" + width + "---height=" + height + "---left=" + left + "---top=" + top);
            if (defaultLayout != null) {
                View view = defaultLayout.findViewWithTag(getDefaultOptionTag(option));
                if (view != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    view.setLayoutParams(params);
                    // setX and setY act through translation, so the margins set at creation stay
                    // and the view is shifted to the new offset.
                    view.setX(left);
                    view.setY(top);
                }
            }
            if (resultLayout != null) {
                View view = resultLayout.findViewWithTag(getResultOptionTag(option));
                if (view != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.width = width;
                    params.height = height;
                    view.setLayoutParams(params);
                    view.setX(left);
                    view.setY(top);
                }
            }
        }
    }



    /**
     * Receives a component's result: whether it was met, the option's index and the index of the
     * target it reached (the option's own index where there is no separate target).
     */
    public interface OnStateListener {
        void onChange(boolean success, int index, int targetIndex);
    }
}
