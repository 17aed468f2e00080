package com.melberix.grow.push.jpush.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the push events that the push service hands on as local broadcasts (registered by
 * PushHelper.registerLocalReceiver) and passes each to its callback with the message JSON.
 */
abstract class PushLocalReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val message = intent.getStringExtra(EXTRA_MESSAGE)
        when (intent.action) {
            ACTION_ARRIVE -> onArrive(intent, message)
            ACTION_REGISTER -> onRegister(intent, message)
            ACTION_RECEIVED -> onReceived(intent, message)
        }
    }

    /** A custom message reached the app. */
    abstract fun onReceived(intent: Intent, jsonMessage: String?)

    /** The device registered with the push service; jsonData carries the registration. */
    abstract fun onRegister(intent: Intent, jsonData: String?)

    /** A notification was opened by the user. */
    abstract fun onArrive(intent: Intent, jsonMessage: String?)

    companion object {
        const val ACTION_ARRIVE = "com.melberix.grow.LOCAL_BROADCAST"
        const val ACTION_REGISTER = "com.melberix.grow.LOCAL_REGISTER"
        const val ACTION_RECEIVED = "com.melberix.grow.LOCAL_RECEIVED"
        const val EXTRA_MESSAGE = "message"
    }
}
