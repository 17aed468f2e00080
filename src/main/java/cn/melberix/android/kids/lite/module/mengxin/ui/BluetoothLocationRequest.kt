package cn.melberix.android.kids.lite.module.mengxin.ui

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import cn.melberix.android.kids.lite.module.mengxin.dialog.GpsDialog
import com.lxj.xpopup.XPopup
import wendu.dsbridge.CompletionHandler

/**
 * BLE scanning needs the location service on. [check] answers the page true when it is on, and
 * otherwise offers the system location settings (GpsDialog); back from there, [resume] answers
 * true, or [retry] offers the settings again. Declining answers false. The page gets one answer.
 */
class BluetoothLocationRequest(
    private val fragment: MengXinFragment,
    private val handler: CompletionHandler<Boolean>?
) {
    private var answered = false

    fun check() {
        val activity = fragment.activity ?: return
        if (isLocationEnabled(activity)) {
            answer(true)
            return
        }
        val dialog = GpsDialog(activity, "GPS service").apply {
            callBack = { open ->
                if (open) {
                    fragment.startActivityForResult(
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        MengXinFragment.REQUEST_LOCATION_SETTINGS
                    )
                } else {
                    answer(false)
                }
            }
        }
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(dialog).show()
    }

    /** Back from the location settings. */
    fun resume() {
        val activity = fragment.activity ?: return
        if (isLocationEnabled(activity)) answer(true) else fragment.post(LocationRetryAction(this)::invoke)
    }

    fun retry() {
        check()
    }

    private fun answer(enabled: Boolean) {
        if (answered) return
        answered = true
        handler?.complete(enabled)
    }

    private fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
