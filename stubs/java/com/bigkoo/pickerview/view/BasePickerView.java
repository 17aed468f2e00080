// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by the registry): the picker's frame. Its
// content is the custom layout (if any: the title bar) with the wheels below it or in its "timepicker" /
// "optionspicker" holder; it shows in a Dialog (isDialog) or at the bottom of the activity over a dimmed layer.
// The wheels are platform NumberPickers: the centre text colour, cycling and labels show; the line spacing, the
// number of visible items and the outer text colour of the library's own wheels have no NumberPicker counterpart.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

public class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected View clickView;
    private ViewGroup contentContainer;
    private FrameLayout rootView;
    private Dialog dialog;
    private boolean showing;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
    }

    /** Builds the frame around the wheels; containerName is the id name of the custom layout's wheel holder. */
    protected void initViews(LinearLayout wheels, String containerName) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColor);
        content.setClickable(true);
        contentContainer = content;
        ViewGroup holder = content;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            custom.setBackgroundColor(options.titleBgColor);
            content.addView(custom);
            int id = context.getResources().getIdentifier(containerName, "id", context.getPackageName());
            View found = id == 0 ? null : custom.findViewById(id);
            if (found instanceof ViewGroup) holder = (ViewGroup) found;
            if (options.customListener != null) options.customListener.customLayout(custom);
        }
        holder.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (options.isDialog) {
            FrameLayout dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            dialog = new Dialog(context);
            dialog.setContentView(dialogView);
            dialog.setCancelable(options.cancelable);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            if (options.cancelListener != null) dialog.setOnCancelListener(d -> options.cancelListener.onClick(clickView));
        } else {
            rootView = new FrameLayout(context);
            rootView.setBackgroundColor(0x60000000);
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            rootView.setOnClickListener(v -> {
                if (!options.cancelable) return;
                if (options.cancelListener != null) options.cancelListener.onClick(v);
                dismiss();
            });
        }
    }

    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(options.textColorCenter);
        return wheel;
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (showing) return;
        Activity activity = findActivity(context);
        if (activity == null) return;
        ViewGroup decor = activity.findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() instanceof ViewGroup) ((ViewGroup) rootView.getParent()).removeView(rootView);
        showing = false;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
