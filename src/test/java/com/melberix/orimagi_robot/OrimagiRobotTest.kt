/*
 * Tests the Orimagi robot panel OrimagiLayout, with Robolectric's Bluetooth, location and media
 * player shadows standing in for the robot. setUp turns Bluetooth on, grants location and starts a
 * bare activity. openPanel puts a panel in it and records each Embeddable report in reported.
 * Connecting follows two steps in order: advertise hands a scan result to every registered scan
 * callback, then acceptConnection gives the last GATT client the app opened a service with a
 * notifying battery characteristic and two writable ones, and reports the connection. Assertions
 * read back the bytes the app wrote to those characteristics, the stored address, toasts and the
 * connect panel's status. One test reaches the panel through the lesson's InteractiveActivity
 * instead.
 */
package com.melberix.orimagi_robot

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.Robot
import cn.melberix.android.kids.lite.module.math.view.InteractiveActivity
import cn.melberix.android.kids.lite.module.math.view.InteractiveOrimagiFragment
import cn.melberix.android.kids.lite.KidsApplicationLike
import com.melberix.interact_video.interact.bean.InteractConfig
import stubs.server.StubServer
import com.melberix.orimagi_robot.connection.Embeddable
import com.melberix.orimagi_robot.connection.LevelListener
import com.melberix.orimagi_robot.ui.OriPatternLayout
import com.melberix.orimagi_robot.ui.OriConnectLayout
import com.melberix.orimagi_robot.ui.OrimagiLayout
import com.melberix.orimagi_robot.view.VideoViewInSmallWindow
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.util.UUID
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * The Orimagi robot panel finds the robot over BLE, connects, reads its battery and drives
 * its servo. Robolectric's Bluetooth shadows act as the robot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrimagiRobotTest {

    /**
     * The robot's address. advertise and acceptConnection both use it, and a successful connection
     * stores it in preferences.
     */
    private val mac = "00:11:22:33:44:55"
    private lateinit var app: Application
    private lateinit var adapter: BluetoothAdapter
    /**
     * Kept so tearDown can take the activity through the rest of its lifecycle.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    /**
     * Each embed call, recorded as "key<-content".
     */
    private val reported = mutableListOf<String>()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Bluetooth on, coarse location granted and GPS on are all set before any panel opens. The
        // panel starts scanning by itself as soon as it opens.
        shadowOf(adapter).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The panel's sound effects (silent placeholders) play through Robolectric's MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // A plain AppCompatActivity hosts the panel. setup takes it to resumed.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        // Pausing, stopping and destroying the host, then draining the looper, runs the panel's
        // teardown inside the test that created it.
        controller.pause().stop().destroy()
        idle()
    }

    /**
     * Runs tasks due now, without moving the looper clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openPanel(videoUrl: String? = null): OrimagiLayout {
        val layout = OrimagiLayout(activity)
        // The panel gets unlocked modes 1, 2 and 3 and the optional tutorial video URL. Its
        // Embeddable only records reports.
        layout.initUnlockDatas(listOf(1, 2, 3), videoUrl, false, object : Embeddable {
            override fun embed(key: String, content: String, wait: Int) {
                reported += "$key<-$content"
            }
        })
        // The panel becomes the content view, and the idle runs its start-up work, including the
        // automatic scan.
        activity.setContentView(layout)
        idle()
        return layout
    }

    /** The robot advertises its service; Robolectric's scanner hands the result to the app. */
    private fun advertise(): BluetoothDevice {
        val device = adapter.getRemoteDevice(mac)
        val uuid = UUID.fromString(BleUuids.secondUuid)
        // The scan record is built by hand: two header bytes, then the 16 bytes of the service
        // UUID with the lowest byte first. Bytes 2 to 9 take leastSignificantBits and bytes 10 to
        // 17 take mostSignificantBits, byte i being the value shifted right by 8*i.
        val ad = ByteArray(18).also { it[0] = 17; it[1] = 7 }
        for (i in 0 until 8) {
            ad[2 + i] = (uuid.leastSignificantBits ushr (8 * i)).toByte()
            ad[10 + i] = (uuid.mostSignificantBits ushr (8 * i)).toByte()
        }
        // RSSI -40 and timestamp 0.
        val result = ScanResult(device, ScanRecord.parseFromBytes(ad), -40, 0L)
        // The callbacks are copied to a list first, so a callback that stops its scan during
        // delivery does not change the collection being walked.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.toList().forEach { it.onScanResult(1, result) }
        idle()
        return device
    }

    /** The robot accepts the GATT connection and offers its service with the three characteristics. */
    private val chars = mutableMapOf<String, BluetoothGattCharacteristic>()

    /**
     * Uses the newest GATT the app opened on the device, so it only works after advertise has made
     * the app connect. The third and fourth characteristics are kept in chars so tests can read
     * what the app wrote to them.
     */
    private fun acceptConnection(device: BluetoothDevice): Pair<BluetoothGatt, BluetoothGattCharacteristic> {
        val gatt = shadowOf(device).bluetoothGatts.last()
        val service = BluetoothGattService(UUID.fromString(BleUuids.secondUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val battery = BluetoothGattCharacteristic(UUID.fromString(BleUuids.firstUuid),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        // The battery characteristic gets the descriptor through which notifications are switched
        // on. Its later values reach the app only when a test calls onCharacteristicChanged.
        battery.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(battery)
        // Both are writable. The tests treat the fourth as the motor switch (1 on, 0 off) and the
        // third as the servo position.
        for (u in listOf(BleUuids.thirdUuid, BleUuids.fourthUuid)) {
            val c = BluetoothGattCharacteristic(UUID.fromString(u),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
            chars[u] = c
            service.addCharacteristic(c)
        }
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(battery)
        // The shadow reports the connection to the app's callback. The idle then lets the app
        // handle it and find the service added above.
        shadowOf(gatt).notifyConnection(mac)
        idle()
        return gatt to battery
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun connectsToTheRobotReadsBatteryAndDrivesTheServo() {
        val layout = openPanel()
        // Child 1 is the connect panel. Its connectStatus values in these tests are 0 waiting for
        // a tap, 1 connecting, 2 failed and 3 connected.
        val connect = layout.getChildAt(1) as OriConnectLayout
        val device = advertise()
        assertEquals(1, connect.connectStatus)                       // connecting
        val (gatt, battery) = acceptConnection(device)

        assertEquals(3, connect.connectStatus)                       // in the robot
        assertEquals(mac, app.getSharedPreferences("ori_mac_addrss", Context.MODE_PRIVATE)
            .getString(OrimagiBleController.macKey, null))
        // The control panel replaced the connect panel and enabled the robot (0x01 to the 4th UUID).
        assertEquals(android.view.View.GONE, connect.connectContainer.visibility)
        assertArrayEquals(byteArrayOf(1), chars[BleUuids.fourthUuid]!!.value)

        // The robot reports 0x3C (60) as its battery level: the medium icon is shown.
        battery.value = byteArrayOf(0x3C)
        // The test calls the app's GATT callback itself, as a notification from the robot would.
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, battery)
        idle()
        val icon = layout.findViewById<ImageView>(R.id.ori_iv_mode_battery)
        // createdFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.ori_medium, shadowOf(icon.drawable).createdFromResId)

        // Slide mode is the first unlocked mode: dragging to 90 degrees writes 127 to the servo.
        val seekBar = layout.findViewById<SeekBar>(R.id.ori_seek_bar)
        // The listener is called directly, with fromUser true for the progress change, as during a
        // finger drag.
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        idle()
        seekBar.progress = 90
        listener.onProgressChanged(seekBar, 90, true)
        idle()
        assertArrayEquals(byteArrayOf(127), chars[BleUuids.thirdUuid]!!.value)
        // latestWrittenBytes shows the value also went out as a GATT write, not only into the
        // characteristic object.
        assertArrayEquals(byteArrayOf(127), shadowOf(gatt).latestWrittenBytes)
    }

    /**
     * From the lesson: InteractiveActivity with the robot tool opens its robot tab
     * (InteractiveOrimagiFragment). Bluetooth is off: the user taps connect, refuses to turn it on and
     * is told so; on the retry they allow it, the robot is found and connected.
     */
    @Test
    fun theLessonsRobotTabConnectsOnceBluetoothIsAllowed() {
        // The privacy agreement given, as SplashActivity does: the account and other services start.
        StubServer.start()
        KidsApplicationLike.initServices()
        // Bluetooth starts off, while BLE support and fine location are in place. Connecting
        // therefore has to ask to turn Bluetooth on.
        shadowOf(adapter).setEnabled(false)
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val link = Link("704", "robot", 1, "", "", "", "", true, false, false, "", false, null,
            null, null, null, null, null, null, null, null)
        val video = InteractiveVideo("/course/301.itv", null, InteractiveVideo.Type.ROBOT.value,
            robot = Robot(listOf(1, 2, 3), null))
        val params = CourseDetailParams().apply { courseId = "301"; termsId = "12" }
        // InteractiveActivity.start launches from a host activity. The lesson is then built from
        // the intent the host started.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        InteractiveActivity.start(host, InteractConfig("301", emptyList(), 2, "", "", emptyMap(), emptyMap(), emptyMap()),
            video, params, "robot", null, link, arrayListOf(link), null, null)
        val lesson = Robolectric.buildActivity(InteractiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        // After this click the robot tab exists as the only InteractiveOrimagiFragment.
        lesson.findViewById<android.view.View>(cn.melberix.android.kids.lite.R.id.iv_kids).performClick()
        idle()
        val tab = lesson.supportFragmentManager.fragments.filterIsInstance<InteractiveOrimagiFragment>().single()
        val layout = tab.requireView().findViewById<OrimagiLayout>(cn.melberix.android.kids.lite.R.id.orimagi_view)
        assertEquals(android.view.View.VISIBLE, layout.visibility)
        val connect = layout.getChildAt(1) as OriConnectLayout

        connect.tvConnect!!.performClick()
        idle()
        // With Bluetooth off, the tap starts ACTION_REQUEST_ENABLE for a result. Answering
        // RESULT_CANCELED gives the refusal toast, status 2 and the retry label.
        var ask = shadowOf(lesson).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)
        shadowOf(lesson).receiveResult(ask.intent, android.app.Activity.RESULT_CANCELED, null)
        idle()
        // The toast is compared with the app's literal text.
        assertEquals("您没有开启蓝牙服务", ShadowToast.getTextOfLatestToast())
        assertEquals(2, connect.connectStatus)                        // failed: retry
        assertEquals(app.getString(R.string.ori_connect_retry), connect.tvConnect!!.text.toString())

        connect.tvConnect!!.performClick()
        idle()
        ask = shadowOf(lesson).nextStartedActivityForResult
        // The adapter is turned on before RESULT_OK is delivered, as the system would do once the
        // user agrees. The app then scans, and advertise and acceptConnection finish the
        // connection.
        shadowOf(adapter).setEnabled(true)
        shadowOf(lesson).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null)
        idle()
        acceptConnection(advertise())
        assertEquals(3, connect.connectStatus)
        assertEquals(mac, app.getSharedPreferences("ori_mac_addrss", Context.MODE_PRIVATE)
            .getString(OrimagiBleController.macKey, null))
    }

    @Test
    fun grabbingTheSliderRightAfterLettingGoKeepsTheMotorOn() {
        val layout = openPanel()
        acceptConnection(advertise())
        val seekBar = layout.findViewById<SeekBar>(R.id.ori_seek_bar)
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        listener.onStopTrackingTouch(seekBar)
        // Grabbed again within the 250 ms after which a release switches the motor off.
        listener.onStartTrackingTouch(seekBar)
        // Three hundred ms runs past the delayed switch-off. If the second grab had not cancelled
        // it, the fourth characteristic would hold 0.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        assertArrayEquals(byteArrayOf(1), chars[BleUuids.fourthUuid]!!.value)
    }

    @Test
    fun lowBatteryWarnsOnceAndTheBackgroundStopsTheMotor() {
        val layout = openPanel()
        val (gatt, battery) = acceptConnection(advertise())
        battery.value = byteArrayOf(0x3B)                            // 59: low
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, battery)
        idle()
        // shownToastCount counts every toast in the test. Staying at 1 after the second low
        // reading shows that the warning is not repeated.
        assertEquals(1, ShadowToast.shownToastCount())
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, battery)
        idle()
        assertEquals(1, ShadowToast.shownToastCount())

        // Choosing skill mode after slide mode reports the new mode, then the old one.
        (layout.getChildAt(2) as OriPatternLayout).applySelectMode(2)
        assertEquals(listOf("3<-2"), reported)

        // In the background the motor is switched off, and switching it on is refused (3004).
        layout.notifyVisibilityChanged(false)
        idle()
        assertArrayEquals(byteArrayOf(0), chars[BleUuids.fourthUuid]!!.value)
        // Starts at 0, so 3004 can only come from the listener.
        var level = 0
        // Asking to switch the motor on is answered by onLevel 3004, and no new value is written.
        layout.helper.setMotor(true, object : LevelListener {
            override fun onData(it: ByteArray?) {}
            override fun onLevel(level2: Int) { level = level2 }
        })
        idle()
        assertEquals(3004, level)
        assertArrayEquals(byteArrayOf(0), chars[BleUuids.fourthUuid]!!.value)
    }

    @Test
    fun theTutorialTipPlaysTheVideoOverThePanelUntilClosed() {
        // With a video URL the tip is visible. Clicking it adds a VideoViewInSmallWindow as the
        // last child of the decor view, over the panel.
        val layout = openPanel("http://127.0.0.1:18080/orimagi/tutorial.mp4")
        val decor = activity.window.decorView as android.view.ViewGroup
        val tip = layout.findViewById<android.view.View>(R.id.ori_tv_tips)
        assertEquals(android.view.View.VISIBLE, tip.visibility)
        tip.performClick()
        idle()
        val window = decor.getChildAt(decor.childCount - 1) as VideoViewInSmallWindow
        window.findViewById<android.view.View>(R.id.ori_iv_close).performClick()
        idle()
        // Closing removes the window from the decor view, so indexOfChild returns -1.
        assertEquals(-1, decor.indexOfChild(window))
    }

    @Test
    fun anInvalidStoredAddressIsWipedAndTheRobotIsScannedFor() {
        // commit writes synchronously, so the bad value is stored before the panel opens and reads
        // it.
        app.getSharedPreferences("ori_mac_addrss", Context.MODE_PRIVATE).edit()
            .putString(OrimagiBleController.macKey, "not-a-mac").commit()
        openPanel()
        assertNull(app.getSharedPreferences("ori_mac_addrss", Context.MODE_PRIVATE)
            .getString(OrimagiBleController.macKey, null))
        // With no usable address the panel scans instead of connecting.
        assertEquals(1, shadowOf(adapter.bluetoothLeScanner).scanCallbacks.size)
    }

    @Test
    fun withNoRobotInRangeTheAutomaticAttemptEndsQuietly() {
        // No advertise call is made, so no scan ever finds the robot.
        val connect = openPanel().getChildAt(1) as OriConnectLayout
        // Three empty scans of 5 s each: the panel goes back to waiting for a tap, with no error.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)) }
        assertEquals(0, connect.connectStatus)
        assertEquals(app.getString(R.string.ori_prepare_connect), connect.tvConnect!!.text.toString())
    }
}
