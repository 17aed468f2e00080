/*
 * Kotlin Function0 that calls refresh on the BluetoothHandler it was built with and returns null,
 * so the refresh can be passed around as a no-argument callback.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import kotlin.jvm.functions.Function0;

public final class FragmentRefreshAction implements Function0 {
    public final MengXinFragment.BluetoothHandler fragment;

    public FragmentRefreshAction(MengXinFragment.BluetoothHandler f) {
        this.fragment = f;
    }

    @Override
    public final Object invoke() {
        fragment.refresh();
        return null;
    }
}
