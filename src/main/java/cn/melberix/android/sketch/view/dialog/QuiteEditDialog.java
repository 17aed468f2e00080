/*
 * Centered confirmation popup for leaving editing, with rounded corners and a checkbox. Cancel
 * only dismisses; confirm runs the listener from setConfirmListener and then dismisses. On every
 * dismissal the checkbox state is saved under SHOW_QUITE as its inverse, so a ticked box stores
 * false.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.SpUtil;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.xpopup.core.CenterPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class QuiteEditDialog extends CenterPopupView {

    private TextView tvCancel;
    private TextView tvConfirm;
    private CheckBox chk;

    public QuiteEditDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Preference key; the stored value is true unless the checkbox was ticked when the popup
     * closed.
     */
    public static final String SHOW_QUITE = "show_quite";

    /**
     * Default confirm action; setConfirmListener replaces it, a null listener is skipped, and
     * confirm still dismisses afterwards.
     */
    private View.OnClickListener onClickListener = view -> {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    public QuiteEditDialog setConfirmListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_edit;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        chk = findViewById(R.id.chk);
        tvCancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvConfirm.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        rootView = findViewById(R.id.root);
        // Outline clipping exists only from API 21, so older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipViewCornerByDp(rootView);
        }
    }

    private View rootView;

    /**
     * Clips the view to a rounded rectangle of radius 16 dp, sized from the view's current width
     * and height each time the outline is requested.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void clipViewCornerByDp(View view) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0,
                        view.getWidth(), view.getHeight(), UiUtil.dp2px(view.getContext(), 16f));
            }
        });
    }

    /**
     * Runs for either button and for any other way of closing, so the checkbox choice is always
     * saved.
     */
    @Override
    protected void onDismiss() {
        super.onDismiss();
        SpUtil.putBoolean(getContext(), SHOW_QUITE, !chk.isChecked());
    }
}
