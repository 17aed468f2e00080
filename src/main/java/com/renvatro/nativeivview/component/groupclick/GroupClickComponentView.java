/*
 * Handles taps on options shown as ClickOptionView, in two modes chosen by component.mode. In "m1"
 * each tapped option id is kept once, and success is reported as soon as the number of distinct
 * ids reaches requiredCount. In "m2" options act as a keypad that edits the text of the
 * component's "textarea" option view, and a "confirm" tap compares that text with component.answer
 * and reports the result. The error message written into the field doubles as a marker that is
 * read back as empty input.
 */
package com.renvatro.nativeivview.component.groupclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatro.nativeivview.component.ComponentView;
import com.renvatro.nativeivview.model.ComponentDefinition;
import com.renvatro.nativeivview.widget.ClickOptionView;
import com.renvatro.nativeivview.widget.OptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 组群-Click 组件
 */
public class GroupClickComponentView extends ComponentView {

    public GroupClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupClickComponentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 输入错误时显示的文案
     */
    private final String errorText = "输入错误，请重新输入";

    /**
     * Ids already tapped in "m1"; never cleared here, so once the count reaches requiredCount
     * every further tap reports success again.
     */
    private final List<String> selectedKeys = new ArrayList<>();

    @Override
    protected OptionView createOptionView(@NonNull Context context, int index, ComponentDefinition.ComponentInfo component, ComponentDefinition.OptionInfo option, OptionView.OptionListener optionListener) {
        return new ClickOptionView(context, index, component, option, optionListener);
    }

    @Override
    protected void onOptionCancelled(MotionEvent event, ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        super.onOptionCancelled(event, component, componentIndex, option);
        validateOption(option);
        if (component == null || option == null) {
            return;
        }
        if ("m1".equals(component.mode)) {
            // 点选模式：收集选中项
            collectSelection(component, componentIndex, option);
        } else if ("m2".equals(component.mode)) {
            // 键盘输入模式：处理按键/回退/确认
            handleKeypadInput(component, componentIndex, option);
        }
    }

    /**
     * 收集选中的选项 ID，已选数量达到题目要求时回调
     */
    private void collectSelection(ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        if (!selectedKeys.contains(option.id)) {
            selectedKeys.add(option.id);
        }

        // Example: requiredCount 3, taps A, B, A, C give sizes 1, 2, 2, 3, so the tap on C (and
        // any later one) reports true; a requiredCount of 0 or less reports on the first tap.
        if (selectedKeys.size() >= component.requiredCount) {
            if (callback != null) {
                callback.onChange(true, componentIndex, componentIndex);
            }
        }
    }

    /**
     * 处理键盘输入，确认时与答案比对并回调
     */
    private void handleKeypadInput(ComponentDefinition.ComponentInfo component, int componentIndex, ComponentDefinition.OptionInfo option) {
        FrameLayout compMaskView = findViewWithTag(getDefaultViewTag());
        if (compMaskView == null) {
            return;
        }
        // 找到输入显示区域
        ClickOptionView inputField = null;
        List<ComponentDefinition.OptionInfo> options = component.options;
        if (options != null) {
            // If several textarea options exist, the last one found is used.
            for (ComponentDefinition.OptionInfo opt : options) {
                if ("textarea".equals(opt.type)) {
                    View view = compMaskView.findViewWithTag(getDefaultOptionTag(opt));
                    if (view instanceof OptionView) {
                        inputField = (ClickOptionView) view;
                    }
                }
            }
        }
        if (inputField == null) {
            return;
        }

        // 当前已输入的文本
        String currentText = inputField.getText();
        // 若显示的是错误提示文案，按空串处理
        if (errorText.equals(currentText)) {
            currentText = "";
        }

        if ("key".equals(option.type)) {
            if (option.value != null) {
                throw null;
            }
        } else if ("backspace".equals(option.type)) {
            // Removes one character, e.g. "123" becomes "12"; on empty text the field is just
            // rewritten as empty.
            if (currentText.length() != 0) {
                String newText = currentText.substring(0, currentText.length() - 1);
                inputField.setText(newText);
            } else {
                inputField.setText("");
            }
        } else if ("confirm".equals(option.type)) {
            verifyAnswer(componentIndex, currentText, component, inputField);
        }
    }

    private void verifyAnswer(int componentIndex, String currentText, ComponentDefinition.ComponentInfo config, ClickOptionView optionView) {
        // Exact, case-sensitive match; a null answer never matches and takes the error path.
        if (currentText.equals(config.answer)) {
            // 答案正确
            if (callback != null) {
                callback.onChange(true, componentIndex, componentIndex);
            }
        } else {
            // 答案错误，按需展示错误提示
            if (config.showError) {
                optionView.setText(errorText);
            }
            if (callback != null) {
                callback.onChange(false, componentIndex, componentIndex);
            }
        }
    }

    /**
     * 检查选项的 action
     */
    private void validateOption(ComponentDefinition.OptionInfo option) {
        if (option == null) {
            return;
        }
        if (option.action == null) {
            return;
        }
        if (option.action.link != null) {
            throw null;
        }
    }
}
