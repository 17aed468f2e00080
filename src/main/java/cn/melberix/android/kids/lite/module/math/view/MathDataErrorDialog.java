/*
 * Shows an error message with a single confirm button. onCreate builds the window, finds the
 * views, fills in the message and wires the button. Pressing confirm dismisses the dialog and
 * starts clearing the external cache through FileCacheUtils.
 */
package cn.melberix.android.kids.lite.module.math.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import im.zego.videocapture.R;
import cn.melberix.android.kids.lite.utils.FileCacheUtils;
import cn.melberix.android.kids.lite.utils.UtilKt;

public class MathDataErrorDialog extends Dialog implements View.OnClickListener {

    private final Context context;

    private String errorMessage;

    private TextView confirmButton;
    private TextView messageView;


    public MathDataErrorDialog(Context context, String errorMessage) {
        super(context);
        this.context = context;
        this.errorMessage = errorMessage;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.dialog_video_preload_error);
        UtilKt.setupTransparentDialog(this, context, false, true, R.dimen.dp_357);
        afterCreate();

        // findViews must run first, because showMessage and bindListeners use the fields it sets.
        findViews();
        showMessage();
        bindListeners();


    }

    private void showMessage() {
        // A null or empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(errorMessage)) {
            messageView.setText(errorMessage);
        }
    }


    private void findViews() {

        confirmButton = findViewById(R.id.confirmTV);
        messageView = findViewById(R.id.messageTV);


    }

    private void afterCreate() {
    }


    private void bindListeners() {

        confirmButton.setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirmTV) {
            // The dialog closes before cache clearing starts.
            dismiss();
            showRetryOptions();

        }
    }


    /**
     * Uses the Context passed to the constructor.
     */
    private void showRetryOptions() {
        FileCacheUtils.clearExternalCache(context, new FileCacheUtils.CleanCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }
        });
    }


}
