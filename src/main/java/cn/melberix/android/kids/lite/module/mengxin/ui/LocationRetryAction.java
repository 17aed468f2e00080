/*
 * Kotlin Function0 that calls retry on the BluetoothLocationRequest it was built with and returns
 * null, so the call can be passed as a no-argument callback.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import kotlin.jvm.functions.Function0;

public final class LocationRetryAction implements Function0 {
    public final BluetoothLocationRequest owner;

    public LocationRetryAction(BluetoothLocationRequest request) {
        this.owner = request;
    }

    @Override
    public final Object invoke() {
        owner.retry();
        return null;
    }
}
