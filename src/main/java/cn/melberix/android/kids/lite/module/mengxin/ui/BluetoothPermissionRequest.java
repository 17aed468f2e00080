/*
 * Shows the shared permission dialog for the Bluetooth permission group and, once permission is
 * granted, reports the adapter's state to the fragment's BluetoothHandler. run builds the dialog.
 * The granted callback goes through onPermissionCallback to handlePermissionGranted, which chooses
 * between onBluetoothEnabled and onBluetoothDisabled. The rationale and denied callbacks do
 * nothing, so the handler hears nothing unless permission is granted.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups;
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2;
import cn.melberix.android.kids.lite.componentbase.view.Type;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

class BluetoothPermissionRequest implements Runnable {
    final MengXinFragment.BluetoothHandler owner;

    BluetoothPermissionRequest(MengXinFragment.BluetoothHandler handler) {
        this.owner = handler;
    }


    private Unit handlePermissionGranted() {
        MengXinFragment mengXinFragment = owner.fragment;
        // requireActivity needs the fragment to be attached when the grant arrives; if the
        // fragment is detached, it throws IllegalStateException.
        if (mengXinFragment.isBluetoothEnabled(mengXinFragment.requireActivity())) {
            owner.onBluetoothEnabled();
        } else {
            owner.onBluetoothDisabled();
        }
        return null;
    }


    @Override
    public void run() {
        new CommonPermissionDialogV2(owner.fragment.requireActivity())
                .withPermissions(PermissionGroups.bluetoothPermissions())
                .withPermissionType(Type.BLUETOOTH)
                .withCloseVisible(true)
                .withGrantedAction(new Function0() {
                    @Override
                    public Object invoke() {
                        BluetoothPermissionRequest.this.onPermissionCallback();
                        return null;
                    }
                })
                .withRationaleAction(new Function0() {
                    @Override
                    public Object invoke() {
                        return null;
                    }
                })
                .withDeniedAction(new Function0() {
                    @Override
                    public Object invoke() {
                        return null;
                    }
                })
                .requestIfNeeded();
    }

    public Unit onPermissionCallback() {
        handlePermissionGranted();
        return null;
    }
}
