/*
 * Shows a full-screen popup whose three controls turn the user's choice into one boolean for the
 * caller: the register control reports true, the has-account control reports false, and the close
 * icon reports nothing. Views are looked up and wired in x() after the superclass setup, and every
 * click ends by dismissing the popup.
 */
package cn.melberix.android.kids.lite.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.zego.videocapture.R;

@SuppressLint("ViewConstructor")
public class FullScreenRegisterPop extends CMFullScreenPopupView implements View.OnClickListener {
    /**
     * May be null; each result call is guarded, so with no listener a click only closes the popup.
     */
    private final RegisterResultCallback listener;
    View confirmButton;
    ImageView closeIcon;
    View cancelButton;

    /**
     * Gets true for creating a new account and false for the existing-account control. It is
     * called at most once per click, before dismissal.
     */
    public interface RegisterResultCallback {
        void onResult(boolean isCreateNewAccount);
    }

    public FullScreenRegisterPop(Context context, RegisterResultCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return 2131558836;
    }

    @Override
    protected void x() {
        super.x();
        // These lookups run after super.x(). Each result is dereferenced by the bindings below, so
        // a view id absent from the layout would throw here.
        confirmButton = findViewById(R.id.login_pop_register);
        closeIcon = findViewById(R.id.iv_close);
        cancelButton = findViewById(R.id.login_pop_has_account);

        closeIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The close icon falls to the default branch and reports no result. Every click, close
        // included, then reaches dismiss() and the tracking call.
        switch (view.getId()) {
            case R.id.login_pop_has_account:
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            case R.id.login_pop_register:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;
            default:
        }
        // This runs after the listener, so the listener sees the result before dismiss().
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
