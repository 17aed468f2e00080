/*
 * Centered popup asking whether to leave the sketch, with corners rounded to 16 dp from API 21 up.
 * Cancel dismisses the popup; confirm calls out() on SketchActivity2 when that is the context and
 * does not dismiss the popup itself.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.xpopup.core.CenterPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class QuiteSketchDialog extends CenterPopupView {

    private TextView tvCancel;
    private TextView tvConfirm;

    private Context mContext;

    public QuiteSketchDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Cancel handler: dismisses and records the click for analytics.
     */
    private View.OnClickListener onClickListener = view -> {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exit_sketch;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(onClickListener);
        // With any other context, confirm only records the click.
        tvConfirm.setOnClickListener(view -> {
            if (mContext instanceof SketchActivity2) {
                ((SketchActivity2) mContext).out();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        rootView = findViewById(R.id.root);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipViewCornerByDp(rootView);
        }
    }


    private View rootView;

    /**
     * Clips the view to a 16 dp rounded rectangle, recalculated from its size whenever the outline
     * is requested.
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

}
