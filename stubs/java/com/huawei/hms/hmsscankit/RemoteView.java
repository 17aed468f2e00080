// Stand-in for Huawei ScanKit (com.huawei.hms.hmsscankit.RemoteView): the camera scanning view. There
// is no camera decoder here: the view shows nothing, follows the activity's lifecycle, and never
// reports a code or the dim-light hint.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {

    private final int[] formats;
    private OnResultCallback resultCallback;
    private OnLightVisibleCallBack lightVisibleCallback;
    private boolean scanning;
    private boolean lightOn;

    private RemoteView(Context context, int[] formats) {
        super(context);
        this.formats = formats;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        lightVisibleCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** Scanning runs between onResume and onPause. */
    public void onResume() {
        scanning = true;
    }

    public void onPause() {
        scanning = false;
    }

    public void onStop() {
        scanning = false;
    }

    /** No torch here: the light's state is only kept, and the new state is returned. */
    public boolean switchLight() {
        lightOn = !lightOn;
        return lightOn;
    }

    public void onDestroy() {
        scanning = false;
        resultCallback = null;
        lightVisibleCallback = null;
    }

    public static class Builder {

        private Activity context;
        private int[] formats = {0};

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            int[] all = new int[formats.length + 1];
            all[0] = format;
            System.arraycopy(formats, 0, all, 1, formats.length);
            this.formats = all;
            return this;
        }

        public RemoteView build() {
            if (context == null) {
                throw new IllegalStateException("RemoteView needs an activity: call setContext first");
            }
            return new RemoteView(context, formats);
        }
    }
}
