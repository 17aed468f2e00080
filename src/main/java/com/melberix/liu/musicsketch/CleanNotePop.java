/*
 * Centered popup built from dialog_delete, with cancel and confirm buttons and three icons.
 * onCreate finds the views, scales them from the shorter screen side, and attaches click
 * listeners. The setters store their value and also apply it at once if the views already exist,
 * so they may be called before or after the popup is created. If a button has no listener set, a
 * click on it just dismisses the popup.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CleanNotePop extends CenterPopupView {

    ImageView cancelView;
    ImageView confirmView;
    ImageView leftIcon;
    ImageView middleIcon;
    ImageView rightIcon;
    RelativeLayout bodyLayout;
    /**
     * Zero means the left icon keeps the image from the layout.
     */
    private int iconResId = 0;

    /**
     * Sizes each view as a fraction of the shorter screen side, against a reference of 768, so the
     * result is the same in portrait and landscape. For a shorter side of 1080, the body is 1080 ×
     * 549 / 768 = 772 wide and 1080 × 488 / 768 = 686 tall. Multiplying before dividing keeps the
     * integer loss under one pixel.
     */
    private void adjustLayoutSizes() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int max = screenWidth;
        if (screenWidth > screenHeight) {
            max = screenHeight;
        }
        bodyLayout.getLayoutParams().width = max * 549 / 768;
        bodyLayout.getLayoutParams().height = max * 488 / 768;
        leftIcon.getLayoutParams().width = max * 112 / 768;
        leftIcon.getLayoutParams().height = max * 180 / 768;
        rightIcon.getLayoutParams().width = max * 134 / 768;
        rightIcon.getLayoutParams().height = max * 195 / 768;
        middleIcon.getLayoutParams().width = max * 62 / 768;
        middleIcon.getLayoutParams().height = max * 62 / 768;
        cancelView.getLayoutParams().width = max * 48 / 768;
        cancelView.getLayoutParams().height = max * 48 / 768;
        confirmView.getLayoutParams().width = max * 100 / 768;
        confirmView.getLayoutParams().height = max * 100 / 768;
        ((RelativeLayout.LayoutParams) confirmView.getLayoutParams()).bottomMargin = max * 61 / 768;
        ((RelativeLayout.LayoutParams) leftIcon.getLayoutParams()).topMargin = max * 137 / 768;
        ((RelativeLayout.LayoutParams) rightIcon.getLayoutParams()).topMargin = max * 125 / 768;
        ((RelativeLayout.LayoutParams) middleIcon.getLayoutParams()).topMargin = max * 155 / 768;
        ((RelativeLayout.LayoutParams) cancelView.getLayoutParams()).topMargin = max * 54 / 768;
        ((RelativeLayout.LayoutParams) cancelView.getLayoutParams()).rightMargin = max * 58 / 768;
    }

    public CleanNotePop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        cancelView = findViewById(R.id.iv_cancel);
        bodyLayout = findViewById(R.id.rl_body);
        confirmView = findViewById(R.id.iv_confirm);
        leftIcon = findViewById(R.id.iv_left);
        rightIcon = findViewById(R.id.iv_right);
        middleIcon = findViewById(R.id.iv_middle);
        adjustLayoutSizes();
        // A listener given before creation is applied here; otherwise the dismissing fallback is
        // used.
        if (cancelListener != null) {
            cancelView.setOnClickListener(cancelListener);
        } else {
            cancelView.setOnClickListener(internalClickListener);
        }
        if (confirmListener != null) {
            confirmView.setOnClickListener(confirmListener);
        } else {
            confirmView.setOnClickListener(internalClickListener);
        }
        if (iconResId != 0) {
            leftIcon.setImageResource(iconResId);
        }
    }

    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * Called after creation with null, this leaves the button with no handler rather than the
     * dismiss fallback.
     */
    public CleanNotePop setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        if (cancelView != null) {
            cancelView.setOnClickListener(cancelListener);
        }
        return this;
    }

    public CleanNotePop setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        if (confirmView != null) {
            confirmView.setOnClickListener(confirmListener);
        }
        return this;
    }

    public CleanNotePop setLeftIcon(int resId) {
        iconResId = resId;
        if (leftIcon != null) {
            leftIcon.setImageResource(iconResId);
        }
        return this;
    }

    /**
     * Dismisses first, then reports the click to the analytics helper.
     */
    private final OnClickListener internalClickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
