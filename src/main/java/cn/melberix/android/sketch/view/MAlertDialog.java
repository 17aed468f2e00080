/*
 * Shows a confirmation dialog built from the dialog_sketch layout. The constructor inflates the
 * layout and wires its two buttons, and callers then use showDialog(), which shows the window and
 * then sizes and styles it. The cancel button dismisses the dialog, while the quit button hands
 * control to the DialogListener's sure().
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.DialogListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MAlertDialog extends AlertDialog {

    private Context context;
    private DialogListener dialogListener;

    public MAlertDialog(@NonNull Context context, DialogListener dialogListener) {
        super(context);
        this.context = context;
        this.dialogListener = dialogListener;
        init();
    }

    /**
     * Cancel dismisses the dialog. Quit only calls sure() and does not dismiss, so closing after
     * confirmation is left to the listener. Both clicks are reported to the analytics click
     * tracker after their action runs.
     */
    private void init() {
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_sketch, null);
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        root.findViewById(R.id.tv_quit).setOnClickListener(v -> {
            dialogListener.sure();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setView(root);
    }

    /**
     * The window settings are applied after show(). The width is 72% of the display width: a 1080
     * px display gives 777 px, because the cast truncates 777.6.
     */
    public void showDialog() {
        show();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = (int) (display.getWidth() * 0.72);
        getWindow().setAttributes(attrs);
        getWindow().setDimAmount(0.6f);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setWindowAnimations(R.style.dialog_anim);
    }
}
