/*
 * Positive-button handler for a dialog asking the user to turn Bluetooth on. It closes the dialog,
 * plays a sound, opens the system Bluetooth enable screen from the owning fragment, and then
 * reports the click to the SensorsData tracker.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

import cn.melberix.android.kids.lite.audio.SoundPoolManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class BluetoothEnableClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies the fragment that starts the enable request, so the result comes back to that
     * fragment rather than to its activity.
     */
    final MengXinFragment.BluetoothHandler owner;

    BluetoothEnableClickListener(MengXinFragment.BluetoothHandler mengXinInterface) {
        owner = mengXinInterface;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the system enable screen is requested, so it does not
        // stay open behind that screen.
        dialog.dismiss();
        SoundPoolManager.getInstance().playSecondSound(0.1F);
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//系统界面
        // Started from the fragment, so its onActivityResult receives the result and must check
        // request code MengXinFragment.REQUEST_ENABLE_BLUETOOTH.
        owner.fragment.startActivityForResult(enabler, MengXinFragment.REQUEST_ENABLE_BLUETOOTH);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
