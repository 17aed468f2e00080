/*
 * Asks for fine, coarse and extra-command location permissions through the shared permission
 * dialog and answers a DSBridge call with the outcome. The CompletionHandler passed in alongside
 * MengXinInterface receives TRUE when permission is granted. It receives FALSE on the rationale
 * path and on the permanent-denial path, and each of these three callbacks completes it once. run
 * must be called while the fragment is attached, because requireActivity throws otherwise.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import android.Manifest;
import android.util.Log;

import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2;
import cn.melberix.android.kids.lite.componentbase.view.Type;

import kotlin.jvm.functions.Function0;

import wendu.dsbridge.CompletionHandler;

class LocationPermissionRequest implements Runnable {
    final MengXinFragment.MengXinInterface owner;

    final CompletionHandler callback;

    LocationPermissionRequest(MengXinFragment.MengXinInterface mengXinInterface, CompletionHandler retVal) {
        this.owner = mengXinInterface;
        this.callback = retVal;
    }


    @Override
    public void run() {
        new CommonPermissionDialogV2(owner.fragment.requireActivity())
                .withPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_COARSE_LOCATION})
                .withPermissionType(Type.LOCATION)
                .withCloseVisible(true)
                .withGrantedAction(new Function0<Object>() {
                    @Override
                    public Object invoke() {
                        Log.d("MengXinFragment", "invoke: 定位权限已经授权------>");
                        callback.complete(Boolean.TRUE);
                        return null;
                    }
                })
                .withRationaleAction(new Function0<Object>() {
                    @Override
                    public Object invoke() {
                        Log.d("MengXinFragment", "invoke: 定位权限已经拒绝------>");

                        callback.complete(Boolean.FALSE);
                        return null;
                    }
                })
                .withDeniedAction(new Function0<Object>() {
                    @Override
                    public Object invoke() {
                        Log.d("MengXinFragment", "invoke: 永久禁止------>");

                        callback.complete(Boolean.FALSE);
                        return null;
                    }
                })
                .requestIfNeeded();
    }
}
