/*
 * Takes the host activity through BLE readiness and reports the outcome to a stored
 * ResultCallback. It checks hardware support and shows the Bluetooth permission dialog. It then
 * enables the adapter if needed, and finally checks fine-location permission and location
 * services. prepareBluetooth saves the MAC address and callback so that onActivityResult can
 * resume after system screens. Request codes 1 and 104 route the enable-Bluetooth and
 * location-settings screens back to it. One PermissionRequester field, shared with the
 * record-audio request, receives forwarded permission results. The remaining overrides only pass
 * lifecycle and visibility changes to the analytics tracker.
 */
package com.melberix.orimagi_robot

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import com.melberix.orimagi_robot.connection.RecordingListener
import com.melberix.orimagi_robot.connection.ResultCallback
import com.melberix.orimagi_robot.permission.OrimagiSettingDialog
import com.melberix.orimagi_robot.permission.PermissionCallback
import com.melberix.orimagi_robot.permission.PermissionRequester
import com.melberix.orimagi_robot.util.ToastUtils2
import com.melberix.orimagi_robot.util.isLocationEnabled
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

class OriSupportFragment : Fragment() {

    /**
     * Set in onAttach by casting the host context. Calls that use activity!! need the fragment
     * attached first, and the cast throws if the host is not an AppCompatActivity.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Stored by prepareBluetooth so that the flow can continue in onActivityResult after the
     * enable-Bluetooth screen returns.
     */
    private var resultCallback: ResultCallback? = null
    private var permissionHelper: PermissionRequester? = null
    /**
     * A null or empty value means no known device, which makes checkScanPermission request
     * location before it reports success.
     */
    private var macAddress: String? = null

    companion object

    private fun openLocationSettings() {
        // 启动系统的位置设置界面
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Request code 104 sends the return from location settings to onActivityResult.
        startActivityForResult(intent, 104)
    }

    private fun showGpsSettingDialog() {
        // Back press and outside taps cannot dismiss the popup, and it does not close itself
        // automatically.
        val popup = XPopup.Builder(requireContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).autoDismiss(false).popupAnimation(PopupAnimation.NoAnimation)
        popup.asCustom(OrimagiSettingDialog(requireContext(), "GPS service").apply {
            // Declining reports error 1003 to the stored callback, and accepting opens the system
            // location settings.
            callBack = { isOpenSetting: Boolean ->
                if (!isOpenSetting) {
                    resultCallback?.onError(1003)
                } else {
                    openLocationSettings()
                }
            }
        }).E()
    }

    private fun checkScanPermission(macAddress: String?, resultCallback: ResultCallback?) {
        // With a MAC address the location request is skipped; location is only requested when no
        // address is given and the API level is 23 or higher.
        if (TextUtils.isEmpty(macAddress)) {
            // 只在 Android 6.0 及以上版本申请位置权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission(resultCallback)
            } else {
                resultCallback?.onSuccess()
            }
        } else {
            resultCallback?.onSuccess()
        }
    }

    /**
     * Creates the helper lazily. If one is still pending, it is reused with its original callback
     * and the resultCallback passed here is not wired in. Clearing it on grant or denial lets the
     * next request build a fresh helper.
     */
    fun requestLocationPermission(resultCallback: ResultCallback?) {
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(this,
                object : PermissionCallback {
                    override fun onGranted() {
                        // 检查位置服务是否已开启
                        if (isLocationEnabled(OrimagiBleController.application!!.applicationContext)) {
                            resultCallback?.onSuccess()
                        } else {
                            // 如果未打开，显示提示对话框
                            showGpsSettingDialog()
                        }
                        // 在 onGranted 中清理 helper
                        permissionHelper = null
                    }

                    override fun onDenied() {
                        resultCallback?.onSuccess()
                        // 在 onDenied 中清理 helper
                        permissionHelper = null
                    }

                    override fun onReturnFromSettings() {}
                })
        }

        // Request code 100 marks this location request in the forwarded results.
        permissionHelper!!.requestPermission(
            Manifest.permission.ACCESS_FINE_LOCATION,
            100, false
        )
    }

    /**
     * Fails with a toast and error 1000 if BLE is unsupported or there is no adapter. Otherwise it
     * shows the Bluetooth permission dialog, and on grant either asks to enable the adapter or
     * goes straight to the location check.
     */
    fun prepareBluetooth(macAddress: String?, resultCallback: ResultCallback) {
        this.macAddress = macAddress
        this.resultCallback = resultCallback
        if (!activity!!.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils2.showToast(activity!!, "不支持BLE蓝牙")
            this.resultCallback?.onError(1000)
        } else {
            val bluetoothAdapter =
                (activity!!.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

            if (bluetoothAdapter == null) {
                ToastUtils2.showToast(activity!!, "不支持蓝牙服务")
                this.resultCallback?.onError(1000)
            } else {
                CommonPermissionDialogV2(requireActivity())
                    .withPermissions()
                    .withPermissionType(Type.BLUETOOTH)
                    .withCloseVisible(true)
                    .withGrantedAction {
                        // A disabled adapter sends the user to the system enable screen, and the
                        // answer comes back with request code 1.
                        if (!bluetoothAdapter.isEnabled) {
                            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                            startActivityForResult(intent, 1)
                        } else {
                            checkScanPermission(macAddress, resultCallback)
                        }
                    }.requestIfNeeded()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 转发结果到 Helper（权限请求的回调会通过 PermissionCallback 处理）
        permissionHelper?.onActivityResult(requestCode, resultCode, data)

        // Enable-Bluetooth result: OK goes on to the location check, and cancel shows a toast and
        // reports error 1001. Other result codes do nothing.
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    checkScanPermission(macAddress, resultCallback)
                }

                Activity.RESULT_CANCELED -> {
                    ToastUtils2.showToast(activity!!, "您没有开启蓝牙服务")
                    resultCallback?.onError(1001)
                }
            }
        }
        if (requestCode == 104) {
            // 从系统设置返回后，检查位置服务是否已开启
            if (isLocationEnabled(OrimagiBleController.application!!)) {
                resultCallback?.onSuccess()
            } else {
                resultCallback?.onSuccess()
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AppCompatActivity?
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 转发结果到 Helper（它会使用注入的 Fragment）
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    /**
     * Shares permissionHelper with the location request, so a pending location helper would be
     * reused with its own callback. Grant reports onSuccess and denial error 1004. A return from
     * settings calls onFinish without clearing the helper.
     */
    fun requestRecordAudioPermission(iPrepareCallback: RecordingListener) {
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(this,
                object : PermissionCallback {
                    override fun onGranted() {
                        iPrepareCallback.onSuccess()
                        permissionHelper = null
                    }

                    override fun onDenied() {
                        iPrepareCallback.onError(1004)
                        // 在 onDenied 中清理 helper
                        permissionHelper = null
                    }

                    override fun onReturnFromSettings() {
                        iPrepareCallback.onFinish()
                    }
                })
        }

        // Request code 101 marks this audio request in the forwarded results.
        permissionHelper!!.requestPermission(
            Manifest.permission.RECORD_AUDIO, 101,
            false
        )
    }

    /**
     * This and the overrides below call super first and then hand the same event to the analytics
     * fragment tracker.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
