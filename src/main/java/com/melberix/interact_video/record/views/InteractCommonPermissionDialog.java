/*
 * Shows an untitled, non-cancelable dialog built from a fixed layout that has a deny button and an
 * open button. onCreate requests the window feature before setting the content view, styles the
 * window, and only then looks up the views and wires both buttons to onClick. onClick forwards the
 * dialog's Type to the PermissionCallback and records every click with the Sensors analytics
 * helper.
 */
package com.melberix.interact_video.record.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melberix.interact_video.R;
import com.melberix.interact_video.audio.recorder.DialogWindowsKt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InteractCommonPermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * The chosen value is handed back unchanged in both callback methods.
     */
    public enum Type {
        FIRST,
        SECOND_RECORD,
        THREAD_RECORD,
        SECOND_CAMERA,
        THREAD_CAMERA;
    }

    private Context context;

    /**
     * Being protected, this constructor can only be called by subclasses or classes in the same
     * package.
     */
    protected InteractCommonPermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    private Type type;

    private TextView promptView;
    private TextView singlePromptView;
    private TextView promptView2;
    private TextView denyButton;
    private TextView openButton;

    /**
     * Both callback and type stay null unless assigned. With no callback, clicks are only tracked.
     */
    private PermissionCallback callback;

    private void initState() {

    }

    private void bindListeners() {
        denyButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    /**
     * findViewById only finds these views after setContentView, which is why onCreate calls this
     * after it.
     */
    private void findViews() {
        promptView = (TextView ) findViewById(R.id.recorder_permission_prompt);
        promptView2 = (TextView ) findViewById(R.id.recorder_permission_prompt_2);
        denyButton = (TextView ) findViewById(R.id.deny_recorder_permission_btn);
        openButton = (TextView ) findViewById(R.id.open_recorder_permission_btn);
        singlePromptView = (TextView ) findViewById(R.id.recorder_permission_prompt_single);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks on any view other than the two buttons skip the callback but are still tracked.
        int id = view.getId();
        if (id == R.id.deny_recorder_permission_btn) {
            if (callback != null) {
                callback.onDenyRequested(type);
            }
        } else if (id == R.id.open_recorder_permission_btn) {
            if (callback != null) {
                callback.onOpenRequested(type);
            }
        }
        // Tracking runs after the callback, on every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_access_recorder_permision);
        DialogWindowsKt.applyDialogStyle(this, context,false, true, R.dimen.dp_357);
        // Back presses and outside touches do not dismiss the dialog, and onClick does not dismiss
        // it either.
        setCancelable(false);
        initState();
        findViews();
        bindListeners();
    }

    public interface PermissionCallback {
        void onOpenRequested(Type t);

        void onDenyRequested(Type t);
    }
}
