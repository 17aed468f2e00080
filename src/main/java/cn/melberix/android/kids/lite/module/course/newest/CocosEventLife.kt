/*
 * Forwards host lifecycle events to scripts in a bridged web view as named handler calls, but only
 * while state equals STATE_ACTIVE. The initial state is the private STATE_UNSET, so nothing is
 * sent until setState is called with STATE_ACTIVE. Once this is registered as an observer, start
 * and notifyWillAppear send will-appear, resume sends resume then did-appear, pause sends pause,
 * stop sends will-disappear and destroy sends did-disappear.
 */
package cn.melberix.android.kids.lite.module.course.newest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import wendu.dsbridge.X5DWebView

class CocosEventLife(private val webView: X5DWebView) : LifecycleObserver {

    /**
     * Starts at -1, so every handler stays silent until setState passes 1.
     */
    private var state = STATE_UNSET

    companion object {
        // state status
        val STATE_NONE: Int = 0
        val STATE_ACTIVE: Int = 1
        private const val STATE_UNSET: Int = -1

        private const val PAGE_KEY= "COURSE_INTRODUCE"
    }

    /**
     * 设置 State
     */
    fun setState(state: Int) {
        this.state = state
    }

    fun notifyWillAppear() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("notifyCocosViewWillAppear", arrayOf())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActDestroy() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("notifyCocosViewDidDisappear", arrayOf())
        }


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActPause() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("pause", arrayOf())


        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActResume() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("resume", arrayOf())
            webView.callHandler("notifyCocosViewDidAppear", arrayOf())



        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActStart() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("notifyCocosViewWillAppear", arrayOf())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActStop() {
        if (state == STATE_ACTIVE) {
            webView.callHandler("notifyCocosViewWillDisappear", arrayOf())
        }
    }



}
