/*
 * Lets the user drag one option of a component and drop it onto a visible option of type
 * "container". onOptionPressed stores the touch point, the option view's start position and the
 * rectangles of every visible container in fields. onOptionDragged moves the view by the finger's
 * offset from that start, centring it on an overlapped container when overlapMode is set.
 * onOptionCancelled tests the final rectangle against the containers: on a hit it commits the
 * position to the option model and reports the container's index, otherwise it puts the view back.
 * onOptionReleased always puts the view back, and all three read state that the press handler must
 * set first.
 */
package com.renvatro.nativeivview.component.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition;
import com.renvatro.nativeivview.model.Rect2;
import com.renvatro.nativeivview.util.LogUtil;
import com.renvatro.nativeivview.widget.ComponentOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 拖拽组件
 */
public class DragComponentView extends ComponentView {

    public DragComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ComponentOptionView dragView; //选项视图
    /**
     * Raw press coordinates; each drag event's offset is its raw position minus these.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * View position at press time; offsets are added to this fixed origin, not to the moving view,
     * so they don't accumulate.
     */
    private float viewStartX;
    private float viewStartY;
    /**
     * Reused on each drag event: left/top hold the unsnapped finger position, while width/height
     * stay as captured on press.
     */
    private Rect2 dragRect;
    /**
     * Visible container rectangles for the current press, each tagged with its index in
     * component.options.
     */
    private List<Rect2> containerRects = new ArrayList<>();

    /**
     * 高亮/取消高亮其他选项
     */
    private void setOtherOptionsHighlight(ComponentDefinition.ComponentInfo component, int currentOptionIndex, boolean isPress) {
        //顶层遮罩
        FrameLayout compMaskView = findViewWithTag(getDefaultViewTag());
        // Highlights on press, and unhighlights otherwise, every visible option except the one at
        // the given index, looking each view up under the mask by its option tag.
        if (compMaskView == null || component == null) {
            return;
        }

        List<ComponentDefinition.OptionInfo> options = component.options;
        if (options == null || options.isEmpty()) {
            return;
        }

        for (int i = 0; i < options.size(); i++) {
            if (i != currentOptionIndex) {
                ComponentDefinition.OptionInfo option = options.get(i);
                if (option.hidden) {
                    continue;
                }
                //底层选项
                View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(option));
                if (bottomOptionView instanceof ComponentOptionView) {
                    ComponentOptionView optionView = (ComponentOptionView) bottomOptionView;
                    if (isPress) {
                        optionView.highlight();
                    } else {
                        optionView.unhighlight();
                    }
                }

                if (isPress && option.action != null && option.action.target != null) {
                    continue;
                }
            }
        }
    }

    @Override
    protected void onOptionPressed(MotionEvent event, ComponentDefinition.ComponentInfo component, int index, ComponentDefinition.OptionInfo option) {
        super.onOptionPressed(event, component, index, option);
        setOtherOptionsHighlight(component, index, true);

        touchStartX = event.getRawX();
        touchStartY = event.getRawY();
        LogUtil.log(tag, "oriX=" + viewStartX);
        FrameLayout compMaskView = findViewWithTag(getDefaultViewTag());
        // dragView and dragRect change only when the pressed option's view is found; a failed
        // lookup keeps what an earlier press left.
        if (option != null && compMaskView != null) {
            //底层选项
            View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(option));
            if (bottomOptionView instanceof ComponentOptionView) {
                dragView = (ComponentOptionView) bottomOptionView;
                dragRect = new Rect2(index, dragView.getX(), dragView.getY(), dragView.getWidth(), dragView.getHeight());
            }
        }

        if (component != null && compMaskView != null) {
            // Rebuilt from scratch on each press; i counts hidden options too, so Rect2.index maps
            // straight back to a position in component.options.
            containerRects.clear();
            List<ComponentDefinition.OptionInfo> options = component.options;
            if (options != null && !options.isEmpty()) {
                for (int i = 0; i < options.size(); i++) {
                    ComponentDefinition.OptionInfo childrenConfig = options.get(i);
                    if (childrenConfig.hidden) {
                        continue;
                    }
                    //拖动到的目标区域，必须是container
                    if ("container".equals(childrenConfig.type)) {
                        //底层选项
                        View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(childrenConfig));
                        if (bottomOptionView instanceof ComponentOptionView) {
                            ComponentOptionView optionView = (ComponentOptionView) bottomOptionView;
                            //所有容器的矩形集合
                            containerRects.add(new Rect2(i, optionView.getX(), optionView.getY(), optionView.getWidth(), optionView.getHeight()));
                        }
                    }
                }
            }
        }

        if (dragView != null) {
            //记录选项视图的起始位置
            viewStartX = dragView.getX();
            viewStartY = dragView.getY();
        }
    }

    @Override
    protected void onOptionCancelled(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        super.onOptionCancelled(event, component, componentIndex, option);
        setOtherOptionsHighlight(component, componentIndex, false);

        // Drop: the view's current rectangle, which onOptionDragged may have centred, is tested by
        // overlap in overlapMode and by containment otherwise.
        if (dragView != null) {
            float left = dragView.getX();
            float top = dragView.getY();
            float width = dragView.getWidth();
            float height = dragView.getHeight();
            //计算item是否和拖拽容器有关系
            boolean boundsCross = false;
            int targetIndex = 0;
            if (component != null) {
                Rect2 curRect = new Rect2(componentIndex, left, top, width, height);
                int index;
                boolean bingo = false;
                if (component.overlapMode) {
                    //重合检测
                    index = findOverlappingIndex(containerRects, curRect);
                } else {
                    //包含检测
                    index = findContainingIndex(containerRects, curRect);
                }
                // Negative means no hit; otherwise the reported index is the container's own, e.g.
                // containerRects [rect(2), rect(5)] matched at list position 1 reports 5.
                if (index >= 0) {
                    Rect2 matchRect = containerRects.get(index);
                    targetIndex = matchRect.index;
                    bingo = true;
                }
                boundsCross = bingo;
            }

            // On a hit the model takes the view's coordinates, so later resets return the view
            // here; on a miss the view goes back to the model's last committed spot and nothing is
            // reported.
            if (boundsCross) {
                option.moved = true;
                //重新绘制UI
                option.setX(left);
                option.setY(top);
                //回调命中的容器索引
                if (callback != null) {
                    callback.onChange(true, componentIndex, targetIndex);
                }
            } else {
                option.moved = false;
                //重新绘制UI
                dragView.setX(option.getX());
                dragView.setY(option.getY());
            }
        }
    }

    @Override
    protected void onOptionReleased(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        super.onOptionReleased(event, component, componentIndex, option);
        setOtherOptionsHighlight(component, componentIndex, false);

        // Release never tests containers; it always returns the view to the model's stored
        // coordinates.
        if (dragView != null) {
            option.moved = false;
            //回到原位置
            dragView.setX(option.getX());
            dragView.setY(option.getY());
        }
    }

    @Override
    protected void onOptionDragged(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo childrenConfig) {
        super.onOptionDragged(event, component, componentIndex, childrenConfig);

        // E.g. press at rawX 300, now at 350, view started at 40: dragRect.left = 40 + 50 = 90.
        float offsetX = event.getRawX() - touchStartX;
        float offsetY = event.getRawY() - touchStartY;
        if (dragView != null) {

            //偏移了起始点
            dragRect.left = viewStartX + offsetX;
            dragRect.top = viewStartY + offsetY;

            // Snapping moves only the view; dragRect keeps the finger position, so the next event
            // tests from there and the view can leave a container.
            if (component.overlapMode) {
                //判断是否处于 拖拽高亮重叠区，并动态吸附
                int matchIndex = findOverlappingIndex(containerRects, dragRect);
                if (matchIndex >= 0) {
                    //重新调整UI
                    Rect2 containerRect4MatchMove = containerRects.get(matchIndex);
                    float elasticWidth = containerRect4MatchMove.width;
                    float elasticHeight = containerRect4MatchMove.height;

                    float moveWidth = dragRect.width;
                    float moveHeight = dragRect.height;

                    LogUtil.log(tag, "containerWidth=" + elasticWidth + "---containerHeight=" + elasticHeight);
                    LogUtil.log(tag, "moveWidth=" + moveWidth + "---moveHeight=" + moveHeight);

                    //吸附到容器中心
                    float adjustLeft = containerRect4MatchMove.left + (elasticWidth - moveWidth) / 2.0f;
                    float adjustTop = containerRect4MatchMove.top + (elasticHeight - moveHeight) / 2.0f;

                    dragView.setX(adjustLeft);
                    dragView.setY(adjustTop);
                } else {
                    //未命中，不吸附
                    dragView.setX(dragRect.left);
                    dragView.setY(dragRect.top);
                }
            } else {
                //跟随手指移动
                dragView.setX(dragRect.left);
                dragView.setY(dragRect.top);
            }
        }
    }
}
