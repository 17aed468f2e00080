/*
 * Base activity that hosts an X5DWebView page, which talks to native code. onCreate sets the
 * window and layout, subscribes to EventBus, hooks network changes and runs the subclass init().
 * It then gives CocosManager the application context, builds the web view, adds JavaScript objects
 * and loads url(). Native events posted on EventBus arrive in onNativeEvent and are passed to the
 * page as JavaScript handler calls. onDestroy undoes the registrations and stops recording.
 * Subclasses supply the layout, the web view, the url and the init step.
 */
package com.melberix.liu.block

import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.melberix.liu.block.bridge.CocosManager
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.bridge.NativeEventSender
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.block.event.NativeEV
import com.melberix.liu.block.receiver.NetStateReceiver
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wendu.dsbridge.X5DWebView

abstract class NewIDEActivity : AppCompatActivity() {

    /**
     * Released in onDestroy when set; this class never assigns it.
     */
    protected var mDsbridge: JsApi? = null
    protected var webview: X5DWebView? = null
    val TAG = "IDEActivity"

    private fun registerEventBus() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private var mNetChangeObserver: NetStateReceiver.NetStateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(contentViewId())
        registerEventBus()
        // Both callbacks end in NativeEventSender, so network changes reach the page through
        // onNativeEvent.
        mNetChangeObserver = object : NetStateReceiver.NetStateListener {
            override fun onDisconnected() {
                onNetworkDisConnected()
            }

            override fun onConnected(type: String) {
                onNetworkConnected(type)
            }

        }
        NetStateReceiver.register(this)
        NetStateReceiver.addListener(mNetChangeObserver)
        init()
        // Set before the page loads, so file calls from the page can resolve paths against this
        // context.
        CocosManager.setContext(applicationContext)
        webview = createWebview()
        addJavascriptObject()

        webview?.run {
            //必须在主线程执行
            val s = url()
            loadUrl(s)
            SensorsDataAutoTrackHelper.loadUrl2(this, s)
        }
    }

    protected abstract fun contentViewId(): Int

    abstract fun createWebview(): X5DWebView

    protected abstract fun init()

    override fun onDestroy() {
        unregisterEventBus()
        NetStateReceiver.unregister(this)
        NetStateReceiver.removeListener(mNetChangeObserver)
        mDsbridge?.release()
        RecordUtils.stopRecordingService(this)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back steps through the web view history first and only leaves the activity when
            // there is none.
            if (webview?.canGoBack() == true) {
                webview?.goBack()
                return true
            } else return super.onKeyDown(keyCode, event)
        } else return super.onKeyDown(keyCode, event)
    }

    @Subscribe
    fun onNativeEvent(ev: NativeEV) {
        // Calls the JavaScript handler named by ev.method, wrapping params in a one-element array
        // or passing null when absent; ev.back receives the page's return value.
        webview?.callHandler(ev.method, ev.params?.let { arrayOf(it) }, ev.back)
        // Read and write file events are forwarded but not logged.
        if (!TextUtils.equals(ev.method, "write_file")
            && !TextUtils.equals(ev.method, "read_file")
        ) {
            LogHelper.info(TAG, ev.toString())
        }
    }

    /**
     * 网络改变回调
     */
    protected fun onNetworkConnected(type: String) {
        NativeEventSender.postNetworkState(type)
    }


    /**
     * 网络连接不可用
     */
    protected fun onNetworkDisConnected() {
        // A lost connection is reported to the page as type "unknown".
        NativeEventSender.postNetworkState("unknown")
    }

    protected open fun addJavascriptObject() {}

    protected abstract fun url(): String


}
