package cn.melberix.android.kids.lite.module.arttool

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

/**
 * Joins one [FlutterEngine] to a host activity and a [FlutterView] that the host places itself
 * (a fragment's container instead of a FlutterActivity). The engine is attached to the activity
 * and the view to the engine only while both are present.
 */
class FlutterViewEngine(val engine: FlutterEngine) {
    private var flutterView: FlutterView? = null
    private var activity: ComponentActivity? = null

    fun attachToActivity(activity: ComponentActivity) {
        this.activity = activity
        if (flutterView != null) {
            hookActivityAndView()
        }
    }

    fun detachActivity() {
        if (flutterView != null) {
            unhookActivityAndView()
        }
        activity = null
    }

    fun attachFlutterView(flutterView: FlutterView) {
        this.flutterView = flutterView
        if (activity != null) {
            hookActivityAndView()
        }
    }

    fun detachFlutterView() {
        unhookActivityAndView()
        flutterView = null
    }

    /** The view stops showing the engine; the engine stays attached to the activity. */
    fun stopFlutterView() {
        flutterView?.detachFromFlutterEngine()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity != null && flutterView != null) {
            engine.activityControlSurface.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (activity != null && flutterView != null) {
            engine.activityControlSurface.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun hookActivityAndView() {
        val host: Activity = activity ?: return
        val view = flutterView ?: return
        engine.activityControlSurface.attachToActivity(host, activity!!.lifecycle)
        view.attachToFlutterEngine(engine)
    }

    private fun unhookActivityAndView() {
        engine.activityControlSurface.detachFromActivity()
        flutterView?.detachFromFlutterEngine()
    }
}
