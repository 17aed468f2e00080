/*
 * Negative-button handler for a dialog owned by the fragment's BluetoothHandler. It plays the
 * click sound, closes the dialog without any further action, and reports the click to the
 * SensorsData tracker.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import android.content.DialogInterface;

import cn.melberix.android.kids.lite.audio.SoundPoolManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class DialogDismissClickListener implements DialogInterface.OnClickListener{
    final MengXinFragment.BluetoothHandler owner;

    DialogDismissClickListener(MengXinFragment.BluetoothHandler mengXinInterface) {
        this.owner = mengXinInterface;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        SoundPoolManager.getInstance().playSecondSound(0.1f);
        dialog.dismiss();
        // Tracking runs after dismiss, so the click is reported only once the dialog has been
        // closed.
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
