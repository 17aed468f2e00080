/*
 * Drag-to-sort component: non-container options are dragged onto container options, and each
 * option's groupId names the container it belongs in. A press rebuilds the droppable container
 * rectangles and counts the visible draggable options; with sharedContainer set every visible
 * container is droppable, otherwise only the one matching the option's groupId. Dragging moves the
 * view and, in overlapMode, centres it on an overlapped container. The drop in onOptionCancelled
 * updates placedOptions, a map from container id to the option in it, then snaps or resets the
 * view. After each accepted drop, checkAllPlaced reports whether all options sit in their own
 * groupId's container, but only once every draggable option is placed.
 */
package com.renvatro.nativeivview.component.groupdrag;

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
import com.renvatro.nativeivview.widget.ComponentOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组群-Drag 组件：拖拽/移动组件（分组容器支持）
 */

public class GroupDragComponentView extends ComponentView {

    public GroupDragComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupDragComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ComponentOptionView dragView; //选项视图
    /**
     * Raw press coordinates; drag events add their offset from these to viewStartX/viewStartY.
     */
    private float touchStartX;
    private float touchStartY;
    private float viewStartX;
    private float viewStartY;
    /**
     * Reused on each drag event, with left/top set to the unsnapped finger position.
     */
    private Rect2 dragRect;
    /**
     * Droppable container rectangles for the current press only, each tagged with its index in
     * component.options.
     */
    private List<Rect2> containerRects = new ArrayList<>();

    /**
     * Recounted on every press as the visible options that are not containers, i.e. how many
     * placements a finished board needs.
     */
    private int groupSize; // 组合的选项个数
    /**
     * At most one option per container, and each option sits under at most one key, because every
     * drop removes the option's old entry before adding a new one.
     */
    private Map<String, ComponentDefinition.OptionInfo> placedOptions = new HashMap<>(); // 存储容器及其当前放置的选项

    /**
     * 根据选项信息查找对应的容器 ID
     */
    private String findKeyByOption(Map<String, ComponentDefinition.OptionInfo> map, ComponentDefinition.OptionInfo targetOption) {
        // Linear scan comparing ids rather than references; returns null when the option is not
        // placed anywhere.
        for (String key : map.keySet()) {  // 遍历所有键
            ComponentDefinition.OptionInfo option = map.get(key);  // 获取对应的选项
            if (option != null && option.id.equals(targetOption.id)) {  // 比较选项 id
                return key;  // 找到匹配时返回容器 id
            }
        }
        return null;  // 如果没有找到，则返回 null
    }

    /**
     * 高亮/取消高亮 id 与当前选项 groupId 相同的选项
     *
     * @param component 当前组件
     * @param option    当前选项
     * @param isPress   是否按下状态（true 为高亮，false 为取消高亮）
     */
    private void setGroupHighlight(ComponentDefinition.ComponentInfo component, ComponentDefinition.OptionInfo option, boolean isPress) {
        // 获取顶层遮罩视图
        FrameLayout compMaskView = findViewWithTag(getDefaultViewTag());
        // Highlights every option whose id equals the dragged option's groupId, i.e. its own
        // container; a null groupId matches nothing.
        if (compMaskView == null || component == null || option == null) {
            return;
        }

        // 获取组件的选项列表
        List<ComponentDefinition.OptionInfo> options = component.options;
        if (options == null || options.isEmpty()) {
            return;
        }

        for (ComponentDefinition.OptionInfo opt : options) {
            // 如果是同一组，则执行高亮操作
            if (opt.id.equals(option.groupId)) {
                // 底层选项
                View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(opt));
                if (bottomOptionView instanceof ComponentOptionView) {
                    ComponentOptionView optionView = (ComponentOptionView) bottomOptionView;
                    if (isPress) {
                        optionView.highlight();
                    } else {
                        optionView.unhighlight();
                    }
                }
                if (isPress && opt.action != null && opt.action.target != null) {
                    continue;
                }
            }
        }
    }

    // 状态检查：所有选项是否放入正确容器
    private void checkAllPlaced() {
        if (placedOptions == null) {
            return;
        }

        // Example: 3 draggable options with 2 placed gives no callback; it fires only at exactly
        // groupSize placements.
        if (placedOptions.size() != groupSize) {
            // 如果放置的选项数量不等于总选项数，说明还未完全放置，直接返回
            return;
        }

        // 判断是否所有选项都正确放入容器
        boolean allCorrect = true;
        // Correct means each container id equals its option's groupId, e.g. {c1: A(groupId c1),
        // c2: B(groupId c2)} gives true, while swapping A and B gives false.
        for (String containerId : placedOptions.keySet()) {
            ComponentDefinition.OptionInfo placedOption = placedOptions.get(containerId);
            if (placedOption == null || !placedOption.groupId.equals(containerId)) {
                allCorrect = false; // 存在错误放置，标记为未完全正确
                break;
            }
        }

        if (callback != null) {
            // 回调是否全部放置正确
            callback.onChange(allCorrect, 0, 0);
        }
    }

    @Override
    protected void onOptionPressed(MotionEvent event, ComponentDefinition.ComponentInfo component, int index, ComponentDefinition.OptionInfo option) {
        super.onOptionPressed(event, component, index, option);
        setGroupHighlight(component, option, true);

        touchStartX = event.getRawX();
        touchStartY = event.getRawY();

        FrameLayout compMaskView = findViewWithTag(getDefaultViewTag());
        if (option != null && compMaskView != null) {
            //底层选项
            View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(option));
            if (bottomOptionView instanceof ComponentOptionView) {
                dragView = (ComponentOptionView) bottomOptionView;
                dragRect = new Rect2(index, dragView.getX(), dragView.getY(), dragView.getWidth(), dragView.getHeight());
            }
        }

        if (component != null && option != null && compMaskView != null) {
            containerRects.clear();
            // Reset before counting; hidden options count neither as draggable options nor as
            // containers.
            groupSize = 0;
            List<ComponentDefinition.OptionInfo> options = component.options;
            if (options != null && !options.isEmpty()) {
                // i counts hidden options too, so Rect2.index is the option's position in
                // component.options, which the drop handler uses to look the container back up.
                for (int i = 0; i < options.size(); i++) {
                    ComponentDefinition.OptionInfo childrenConfig = options.get(i);
                    if (childrenConfig.hidden) {
                        continue;
                    }
                    if (!"container".equals(childrenConfig.type)) {
                        groupSize++;
                    }
                    //拖动到的目标区域，必须是container
                    if ("container".equals(childrenConfig.type)) {
                        // 容器是否可作为当前选项的目标
                        boolean result = false;
                        // Without sharedContainer, only the container whose id equals the dragged
                        // option's groupId takes it, as checkAllPlaced and setGroupHighlight expect.
                        if (component.sharedContainer) {
                            // 所有容器都可放置
                            result = true;
                        } else {
                            // 只允许当前选项 groupId 对应的容器
                            if (option != null && childrenConfig.id.equals(option.groupId)) {
                                result = true;
                            }
                        }
                        //底层选项
                        View bottomOptionView = compMaskView.findViewWithTag(getDefaultOptionTag(childrenConfig));
                        if (bottomOptionView instanceof ComponentOptionView) {
                            // A container not allowed for this option gets no rectangle, so
                            // neither the drag nor the drop test can hit it.
                            if (result) {
                                ComponentOptionView optionView = (ComponentOptionView) bottomOptionView;
                                //所有容器的矩形集合
                                containerRects.add(new Rect2(i, optionView.getX(), optionView.getY(), optionView.getWidth(), optionView.getHeight()));
                            }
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
        setGroupHighlight(component, option, false);

        // Drop: the view's current rectangle, possibly already centred by onOptionDragged, is
        // tested by overlap in overlapMode and by containment otherwise.
        if (dragView != null && component != null) {
            float left = dragView.getX();
            float top = dragView.getY();
            float width = dragView.getWidth();
            float height = dragView.getHeight();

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

            boolean shouldSnap = true; // 是否吸附到容器

            if (index >= 0) {
                //命中了容器
                Rect2 matchRect = containerRects.get(index); // 找到命中
                int targetIndex = matchRect.index; // 找到对应索引

                ComponentDefinition.OptionInfo hitBoxConfig = null;
                List<ComponentDefinition.OptionInfo> options1 = component.options;
                // If the bounds check fails, hitBoxConfig stays null, placedOptions is left
                // untouched and the drop still snaps.
                if (options1 != null && options1.size() > targetIndex) {
                    hitBoxConfig = component.options.get(targetIndex);
                }
                if (hitBoxConfig != null) {
                    // 检查是否有已放置的选项
                    ComponentDefinition.OptionInfo placedOption = placedOptions.get(hitBoxConfig.id);
                    // Each container holds one option: dropping A onto c1 while B sits there
                    // rejects the drop and also clears A's old placement, so A counts as unplaced.
                    if (placedOption != null) {
                        // 如果当前容器已经有放置的选项，且不是自己，阻止放置
                        if (!placedOption.id.equals(option.id)) {
                            shouldSnap = false; // 阻止吸附
                            // 删除当前选项的放置信息
                            String existingContainerId = findKeyByOption(placedOptions, option);
                            if (existingContainerId != null) {
                                placedOptions.remove(existingContainerId);
                            }
                        } else {
                            // 如果是自己拖回原容器，允许放置
                            shouldSnap = true;
                        }
                    } else {
                        // 容器是空的，允许放置
                        shouldSnap = true;
                        // 先移除该选项之前的放置信息
                        String existingContainerId = findKeyByOption(placedOptions, option);
                        // Moving an option from c1 to an empty c2 first drops its c1 entry, so the
                        // option is then stored only under c2.
                        if (existingContainerId != null) {
                            placedOptions.remove(existingContainerId);
                        }

                        // 放置新的选项
                        placedOptions.put(hitBoxConfig.id, option);
                    }
                }
                bingo = true;
            }
            // A drop outside every container unplaces the option.
            if (!bingo) {
                // 没有命中容器时处理：未放入容器，清除旧的放置信息
                String existingContainerId = findKeyByOption(placedOptions, option);
                if (existingContainerId != null) {
                    placedOptions.remove(existingContainerId);
                }
            }

            // A snap needs a hit, so a miss always resets the view even though shouldSnap started
            // true.
            shouldSnap = shouldSnap && bingo;

            // On a snap the model keeps the view's coordinates, so later resets return the view
            // here. checkAllPlaced runs on every snap, including a drop back into the same
            // container, which leaves the map unchanged. On a miss the view returns to the model's
            // last committed spot, though its map entry is already gone.
            if (shouldSnap) {
                option.moved = true;
                //重新绘制UI
                option.setX(left);
                option.setY(top);
                // 状态检查：是否所有选项都放入正确容器
                checkAllPlaced();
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
        // Release only clears the highlight; neither the view's position nor placedOptions change.
        super.onOptionReleased(event, component, componentIndex, option);
        setGroupHighlight(component, option, false);
    }

    @Override
    protected void onOptionDragged(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo childrenConfig) {
        super.onOptionDragged(event, component, componentIndex, childrenConfig);

        // E.g. press at rawY 500, now at 460, view started at 200: dragRect.top = 200 - 40 = 160.
        float offsetX = event.getRawX() - touchStartX;
        float offsetY = event.getRawY() - touchStartY;
        if (dragView != null) {

            //偏移了起始点
            dragRect.left = viewStartX + offsetX;
            dragRect.top = viewStartY + offsetY;

            // Snapping moves only the view; dragRect keeps the finger position, so the next event
            // can take the view out of a container.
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
