/*
 * Drives one BLE robot from an activity: it finds or reconnects to the device, writes single-byte
 * control values to its characteristics and reads battery data through notifications. Connection
 * starts at connectToDevice, which loads a remembered address from shared preferences. It then
 * either connects by that address or scans with a service-UUID filter and connects to the first
 * device reported. A successful scan connection stores the address, and a failed address
 * connection clears it and falls back to scanning. A headless fragment tagged "orimagi" prepares
 * Bluetooth and asks for audio permission, while connectedDevice, motorOn and the layout's
 * foreground state gate the writes and the battery timer.
 */
package com.melberix.orimagi_robot

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melberix.orimagi_robot.ble.data.BleDevice
import com.melberix.orimagi_robot.ble.data.BleScanState
import com.melberix.orimagi_robot.ble.exception.BleException
import com.melberix.orimagi_robot.connection.DataListener
import com.melberix.orimagi_robot.connection.LevelListener
import com.melberix.orimagi_robot.connection.RecordingListener
import com.melberix.orimagi_robot.connection.ResultCallback
import com.melberix.orimagi_robot.connection.TaskCallback
import com.melberix.orimagi_robot.bluetooth.BleManager
import com.melberix.orimagi_robot.bluetooth.callback.BleConnectCallback
import com.melberix.orimagi_robot.bluetooth.callback.BleNotifyCallback
import com.melberix.orimagi_robot.bluetooth.callback.BleScanCallback
import com.melberix.orimagi_robot.bluetooth.callback.BleWriteCallback
import com.melberix.orimagi_robot.bluetooth.scan.BleScanRuleConfig
import com.melberix.orimagi_robot.bluetooth.scan.BleScanHelper
import com.melberix.orimagi_robot.ui.OrimagiLayout
import com.melberix.orimagi_robot.util.isLocationEnabled
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * The context must be an AppCompatActivity, because the init block casts it to one to reach its
 * fragment manager; any other context throws ClassCastException during construction.
 */
class OrimagiBleController(
    private val context: Context,
    val layout: OrimagiLayout?
) {
    /**
     * Null means the saved address has not been loaded yet. An empty string means it was loaded or
     * cleared, so connectToDevice will not read preferences again.
     */
    private var savedMac: String? = null
    /**
     * Set only by connect callbacks and never reset on disconnect, so every use also asks
     * BleManager whether it is still connected.
     */
    private var connectedDevice: BleDevice? = null
    private val supportFragment: OriSupportFragment
    private val mainHandler: Handler
    private var scanTimer: Timer? = null
    private var prefs: SharedPreferences? = null
    /**
     * Stays null until the first connect or disconnect callback sets it.
     */
    var connected: Boolean? = null
    /**
     * Counts scan starts since the last reset. A value of 3 stops the automatic rescans in
     * startScan.
     */
    private var retryCount = 0
    /**
     * Updated only after a motor write succeeds. The polling timer reads it from its own thread.
     */
    var motorOn = false

    companion object {
        /**
         * Static, so it is shared by all controllers and overwritten by each call to init.
         * connectOrScan dereferences it with !!, which holds because init runs in the constructor.
         */
        var application: Application? = null
            private set

        const val macKey = "ori_mac_addrss"
        private const val prefsName = "ori_mac_addrss"
    }

    init {
        // The fragment is looked up before init() runs, so Bluetooth preparation is available as
        // soon as the constructor returns.
        supportFragment = findOrAddFragment(context as AppCompatActivity)
        mainHandler = Handler(Looper.getMainLooper())

        init()
    }


    /**
     * On failure, or on a success that reports no device, the stored address is wiped from the
     * field and from preferences. Then connectByName(null) starts a fresh scan, so a stale address
     * costs one failed attempt before scanning takes over.
     */
    private fun connectByMac(mac: String, callback: TaskCallback?) {
        BleManager.getInstance()
            .connectMac(mac, object : BleConnectCallback() {
                override fun onStartConnect() {
                    BleLogger.logDebug("onStartConnect by MAC  $mac")
                    callback?.onStop()
                }

                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    BleLogger.logDebug("onConnectFail by MAC  $mac ${exception?.description}  ${exception?.code}")
                    savedMac = ""
                    prefs?.edit()?.clear()?.apply()
                    connectByName(null, callback)
                }

                override fun onConnectSuccess(
                    bleDevice: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    if (bleDevice == null) {
                        BleLogger.logDebug("onConnectSuccess by MAC bleDevice=null")
                        savedMac = ""
                        prefs?.edit()?.clear()?.apply()
                        connectByName(null, callback)
                        return
                    }
                    BleLogger.logDebug("onConnectSuccess by MAC  $mac")
                    connectedDevice = bleDevice
                    connected = true
                    // The device is recorded as connected here, but the address is not written
                    // back to preferences, since it is already the saved one.
                    callback?.onSuccess(bleDevice.address)
                }

                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    bleDevice: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    BleLogger.logDebug("onDisConnected by MAC  $mac")
                    callback?.onStart()
                    connected = false
                    // Polling stops on every disconnect, so startBatteryPolling must be called
                    // again after reconnecting.
                    stopBatteryPolling()
                }
            })
    }

    /**
     * Any running scan is cancelled first, so a manual request never overlaps an automatic scan.
     * Once the fragment reports Bluetooth ready, an empty name scans and a non-empty one is
     * treated as a MAC address for connectByMac.
     */
    private fun connectByName(name: String?, callback: TaskCallback?) {
        callback?.onStop()
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING)
            BleManager.getInstance().cancelScan()
        supportFragment.prepareBluetooth(name, object : ResultCallback {
            override fun onError(code: Int) {
                callback?.onError(code)
            }

            override fun onSuccess() {
                if (TextUtils.isEmpty(name)) startScan(false, callback)
                else connectByMac(name!!, callback)
            }
        }) //prepareBluetooth
    }

    /**
     * The auto flag decides how failures are reported. An automatic attempt reports onCancel,
     * while a manual one reports onError with the exception code, or 3002 if none is given.
     */
    private fun connectDevice(auto: Boolean, device: BleDevice, callback: TaskCallback?) {
        BleManager.getInstance().connect(device, object : BleConnectCallback() {
            override fun onStartConnect() {
                BleLogger.logDebug("onStartConnect " + if (auto) "自动扫描" else "主动扫描")
                callback?.onStop()
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                BleLogger.logDebug("onConnectFail " + if (auto) "自动扫描" else "主动扫描")
                if (auto) callback?.onCancel()
                else callback?.onError(exception?.code ?: 3002)
                // Clearing the saved address makes the next connectToDevice scan instead of
                // retrying a device that just failed.
                savedMac = ""
                prefs?.edit()?.clear()?.apply()
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // The address is persisted before the null check, so a later call can reconnect by
                // MAC without scanning.
                connectedDevice = bleDevice
                if (bleDevice != null) {
                    prefs?.edit()?.putString(macKey, bleDevice.address)?.apply()
                    savedMac = bleDevice.address
                }
                if (bleDevice == null) {
                    if (auto) callback?.onCancel() else callback?.onError(
                        3002
                    )
                    return
                }
                connected = true
                callback?.onSuccess(bleDevice.address)
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                BleLogger.logDebug("onDisConnected " + if (auto) "自动扫描" else "主动扫描")
                callback?.onStart()
                stopBatteryPolling()
                connected = false
            }
        })
    }

    /**
     * The first device reported by onLeScan wins: the scan is cancelled and a connection starts at
     * once. Because the scan rule filters by service UUID, only matching devices should arrive
     * here.
     */
    private fun startScan(auto: Boolean, callback: TaskCallback?) {
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                // Counted per scan start, not per device, so rescans inside one connection attempt
                // add up.
                retryCount++
                BleLogger.logDebug("onScanStarted " + if (auto) "自动扫描" else "主动扫描")
            }

            override fun onLeScan(bleDevice: BleDevice?) {
                super.onLeScan(bleDevice)
                BleLogger.logDebug("onLeScan-> " + bleDevice?.address + "  " + if (auto) "自动扫描" else "主动扫描")
                bleDevice?.let {
                    BleManager.getInstance().cancelScan()
                    retryCount = 0
                    connectDevice(auto, it, callback)
                }
            }

            override fun onScanning(result: BleDevice) {
                BleLogger.logDebug("onScanning $result")
            }

            // Trace with no device found, starting from retryCount 0: scans raise the count to 1,
            // 2 and then 3. After the third empty result 3 < 3 fails, so a manual attempt reports
            // 2001 and an automatic one reports onCancel. A manual rescan goes through
            // connectByName, so Bluetooth is prepared again before each one.
            override fun onScanFinished(scanResultList: List<BleDevice>) {
                BleLogger.logDebug("onScanFinished: 设备数量 ${scanResultList.size}   " + if (auto) "自动扫描" else "主动扫描")
                if (scanResultList.isNotEmpty()) return //表示找到了设备, 不需要下面代码
                //未找到设备: 少于 3 次时重新扫描, 否则报错或取消
                if (retryCount < 3) {
                    if (auto) startScan(true, callback) else connectByName(null, callback)
                }
                else if (!auto) callback?.onError(2001)
                else callback?.onCancel()
            }
        })
    }

    /**
     * Returns silently, with no callback, when already connected, when there is no adapter or when
     * Bluetooth is off. It also returns silently on Android M and later when coarse location
     * permission is missing or location services are disabled, since an empty address means
     * scanning.
     */
    fun connectOrScan(mac: String?, callback: TaskCallback?) {
        if (connectedDevice != null && BleManager.getInstance().isConnected(connectedDevice)) return
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter ?: return
        if (!bluetoothAdapter.isEnabled) return
        if (TextUtils.isEmpty(mac)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        application!!.applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if (isLocationEnabled(application!!.applicationContext)) startScan(true, callback)
                }
            } else startScan(true, callback)
        } else connectByMac(mac!!, callback)
    }

    fun disconnect() {
        // The tracked device is disconnected first, then every device the manager holds.
        if (connectedDevice != null && BleManager.getInstance().isConnectedMac(connectedDevice!!.address))
            BleManager.getInstance().disconnect(connectedDevice!!)
        BleManager.getInstance().disconnectAllDevice()
    }

    /**
     * Removes the "orimagi" fragment synchronously, allowing state loss, so it can run even after
     * the activity has saved its state. It also stops the battery timer and any scan running in
     * BleScanHelper.
     */
    fun detachActivity(activity: AppCompatActivity) {
        val fm = activity.supportFragmentManager
        fm.findFragmentByTag("orimagi")?.also {
            fm.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        stopBatteryPolling()
        BleScanHelper.getInstance().stopScan()
    }

    /**
     * retryCount is reset on every call, so each user or automatic attempt gets its own three
     * scans. A stored value that is not a valid Bluetooth address is erased before use.
     */
    fun connectToDevice(auto: Boolean, callback: TaskCallback?) {
        if (savedMac == null) {
            savedMac = prefs?.getString(macKey, "") ?: ""
            if (!TextUtils.isEmpty(savedMac) && !BluetoothAdapter.checkBluetoothAddress(savedMac)) {
                savedMac = ""          // 清除无效值
                prefs?.edit()?.clear()?.apply()
            }

        }
        retryCount = 0
        if (auto) {
            BleLogger.logDebug("自动连接")
            connectOrScan(savedMac, callback)
        } else {
            BleLogger.logDebug("手动触发")
            connectByName(savedMac, callback)
        }
    }

    /**
     * Turning the motor on is refused with level 3004 when the layout is in the background, but
     * turning it off is always allowed. The background notify handlers rely on that to switch the
     * motor off. Without a live connection the call does nothing and no callback fires.
     */
    fun setMotor(enabled: Boolean, callback: LevelListener? = null) {
        if (layout?.isForeground == false && enabled) {
            callback?.onLevel(3004)
            return
        }
        if (connectedDevice == null || !BleManager.getInstance().isConnected(connectedDevice)) return
        // The motor state is a single byte: 1 for on and 0 for off.
        val data = byteArrayOf(if (enabled) 1.toByte() else 0.toByte())
        BleManager.getInstance().writeDevice(connectedDevice, BleUuids.secondUuid, BleUuids.fourthUuid, data, object : BleWriteCallback() {       //第四个表示启用舵机电机
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                BleLogger.logDebug(if (enabled) "启用电机" else "关闭电机")
                callback?.onData(justWrite)
                motorOn = enabled
            }

            override fun onWriteFailure(exception: BleException?) {
                BleLogger.logDebug(if (enabled) "启用电机失败" else "关闭电机失败")
                callback?.onLevel(exception?.code ?: 3003)
            }
        })
    }

    /**
     * 写入启用指令 (0x01)
     */
    fun enableNotify(callback: LevelListener?) {
        // This writes the same byte 0x01 to the same characteristic that setMotor(true) uses, but
        // it leaves motorOn unchanged. In the background or without a connection it returns
        // without calling either callback.
        if (layout?.isForeground == false) return
        if (connectedDevice == null || !BleManager.getInstance().isConnected(connectedDevice)) return
        val data = byteArrayOf(0x01)
        BleManager.getInstance().writeDevice(connectedDevice, BleUuids.secondUuid, BleUuids.fourthUuid, data, object : BleWriteCallback() {       //第四个表示启用舵机电机
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                callback?.onData(justWrite)
            }

            override fun onWriteFailure(exception: BleException?) {
                callback?.onLevel(exception?.code ?: 3003)
            }
        })
    }

    /**
     * Unlike setMotor, a missing connection is reported as level 3003 rather than ignored.
     */
    fun setServoAngle(degrees: Int, callback: LevelListener?) {
        if (layout?.isForeground == false) return
        if (connectedDevice == null || !BleManager.getInstance().isConnected(connectedDevice)) {
            callback?.onLevel(3003)
            return
        }
        // Maps 0–180 degrees onto 0–255 in one byte. For example 90 gives 90*255/180 = 127.5,
        // truncated to 127. 180 gives 255, stored as the signed byte -1 (0xFF).
        val data = byteArrayOf((degrees * 255f / 180).toInt().toByte())
        BleManager.getInstance().write(connectedDevice, BleUuids.secondUuid, BleUuids.thirdUuid, data, false, false, 0L, object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                callback?.onData(justWrite)
            }

            override fun onWriteFailure(exception: BleException?) {
                callback?.onLevel(exception?.code ?: 3003)
            }
        })
    }

    fun addStateListener(callback: RecordingListener) {
        supportFragment.requestRecordAudioPermission(callback)
    }

    /**
     * Writes the enable byte first and subscribes to battery notifications only after that write
     * succeeds. If the write fails, readBatteryNotify retries the write once, and a failed
     * subscription also falls back to it.
     */
    fun readBatteryIfConnected(callback: DataListener) {
        if (connectedDevice == null || !BleManager.getInstance().isConnected(connectedDevice))
            return
        enableNotify(object : LevelListener {
            override fun onLevel(level: Int) {
                readBatteryNotify(callback)
            }

            override fun onData(data: ByteArray?) {
                BleManager.getInstance()
                    .notify(connectedDevice, BleUuids.secondUuid,
                        BleUuids.firstUuid, object : BleNotifyCallback() {
                            override fun onNotifyFailure(exception: BleException?) {
                                BleLogger.logDebug("获取电量失败")
                                readBatteryNotify(callback)
                            }

                            // Each battery notification is forwarded, and if the layout has gone
                            // to the background the motor is switched off.
                            override fun onCharacteristicChanged(data: ByteArray?) {
                                callback.onData(data)
                                //关闭电机, 安全提醒
                                if (layout?.isForeground == false) setMotor(false)
                            }
                        })
            }
        })
    }

    /**
     * A single retry path: it does nothing on a second write failure, because its onLevel is not
     * overridden, and it only logs a second notify failure.
     */
    private fun readBatteryNotify(callback: DataListener) {
        enableNotify(object : LevelListener {
            override fun onData(data: ByteArray?) {
                BleManager.getInstance().notify(connectedDevice, BleUuids.secondUuid,
                    BleUuids.firstUuid, object : BleNotifyCallback() {
                        override fun onNotifyFailure(exception: BleException?) {
                            BleLogger.logDebug("获取电量失败")
                        }
                        override fun onCharacteristicChanged(data: ByteArray?) {
                            callback.onData(data)
                            //关闭电机, 安全提醒
                            if (layout?.isForeground == false) setMotor(false)
                        }
                    })
            }
        })
    }

    /**
     * 1 秒后开始, 每 30 秒在电机启用时读取一次电量
     */
    fun startBatteryPolling(callback: DataListener) {
        // Any earlier timer is cancelled first, so only one polling timer runs per controller.
        scanTimer?.cancel()
        scanTimer = null
        val timer = Timer()
        scanTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
            // Runs on the Timer's background thread. The task cancels its own timer once the
            // layout is in the background or the device is gone, so polling must be restarted
            // afterwards.
            override fun run() {
                if (layout?.isForeground == false) {
                    timer.cancel()
                    return
                }
                if (connectedDevice == null || !BleManager.getInstance()
                        .isConnected(connectedDevice)
                ) {
                    timer.cancel()
                    return
                }
                // Battery data is requested only while the motor is known to be on. Ticks with the
                // motor off do nothing.
                if (motorOn) BleManager.getInstance()
                    .notify(connectedDevice, BleUuids.secondUuid,
                        BleUuids.firstUuid, object : BleNotifyCallback() {
                            override fun onNotifyFailure(exception: BleException?) {
                                BleLogger.logDebug("获取电量失败")
                            }

                            override fun onCharacteristicChanged(data: ByteArray?) {
                                callback.onData(data)
                            }
                        })
            }
        }, 1000, 30000)
    }

    fun stopBatteryPolling() {
        scanTimer?.cancel()
        scanTimer?.purge()
        scanTimer = null
    }

    /**
     * Configures the shared BleManager: no automatic reconnect, 5 s connect and operation
     * timeouts, and scans limited to devices advertising secondUuid that stop after 5 s.
     * Preferences are opened last and are stored under the same name as the key.
     */
    fun init() {
        application = context.applicationContext as Application
        BleManager.getInstance().init(application)
        BleManager.getInstance()
            .enableLog(false)
            .setReConnectCount(0, 1000) //是否重连
            .setConnectOverTime(5000)
            .setOperateTimeout(5000)
        val scanRuleConfig = BleScanRuleConfig.Builder().apply {
            setServiceUuids(arrayOf(UUID.fromString(BleUuids.secondUuid)))
            setAutoConnect(false)
            setScanTimeOut(5000)//超时
        }.build()
        BleManager.getInstance().initScanRule(scanRuleConfig)
        prefs = application!!.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    }

    /**
     * The tag lookup reuses an existing fragment, for example after the activity is recreated, so
     * only one "orimagi" fragment is added. commit() schedules the add instead of running it
     * immediately.
     */
    fun findOrAddFragment(activity: AppCompatActivity): OriSupportFragment {
        val fm = activity.supportFragmentManager
        var fragment = fm.findFragmentByTag("orimagi") as? OriSupportFragment
        if (fragment == null) {
            fragment = OriSupportFragment()
            fm.beginTransaction().add(fragment, "orimagi").commit()
        }
        return fragment
    }
}
