/*
 * Filters accessibility events and routes three event types to abstract handlers that subclasses
 * implement. onAccessibilityEvent applies the guards, records the class name, then hands off to
 * dispatchEvent. dispatchEvent picks a handler by event type and calls it only if that type's flag
 * is on; other types are dropped.
 */
package com.callera.cutils.base

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

abstract class CBaseAccessibilityService : AccessibilityService() {
    // Only events from this package are handled; empty means all packages
    open val targetPackage: String = ""

    private var currentClassName: String = ""

    /**
     * When false, every event is ignored before any other check.
     */
    private var serviceEnabled = true
    private var notificationEnabled = true
    private var windowStateEnabled = true
    private var contentChangedEnabled = true

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        if (!serviceEnabled) {
            return
        }
        // Events that arrive while no active window root is available are dropped, so a handler
        // can assume one existed at dispatch time.
        if (rootInActiveWindow == null) {
            return
        }
        if (targetPackage.isNotEmpty() && targetPackage != event.packageName) {
            return
        }
        // Set only after all guards pass, so it holds the class name of the last dispatched event.
        currentClassName = event.className.toString()
        dispatchEvent(event)
    }

    abstract fun onWindowContentChanged(event: AccessibilityEvent)

    abstract fun onNotificationStateChanged(event: AccessibilityEvent)

    abstract fun onWindowStateChanged(event: AccessibilityEvent)

    private fun dispatchEvent(event: AccessibilityEvent) {
        when (event.eventType) {
            AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED -> {
                if (notificationEnabled) {
                    onNotificationStateChanged(event)
                }
            }
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED -> {
                if (contentChangedEnabled) {
                    onWindowContentChanged(event)
                }
            }
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED -> {
                if (windowStateEnabled) {
                    onWindowStateChanged(event)
                }
            }
        }
    }
}
