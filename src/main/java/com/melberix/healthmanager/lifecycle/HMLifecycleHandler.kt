/*
 * Counts the activities created outside one configured activity and uses that count to spot the
 * first activity, which shows the controller and then hides it. It also remembers the last resumed
 * activity. On construction it registers with the process lifecycle, so app start and stop events
 * resume and pause HealthManagerSettings. Creating the configured activity sets skipResume, which
 * blocks the next resume. The create and destroy callbacks apply the same canonical-name test,
 * which keeps the count balanced.
 */
package com.melberix.healthmanager.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.melberix.healthmanager.HealthManagerSettings
import com.melberix.healthmanager.controller.HealthManagerController

internal class HMLifecycleHandler : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    var isFirstActivity = false

    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed under the same name
     * test, so the configured activity never changes it and 0 means no counted activity is alive.
     */
    private var activityCount = 0

    var skipResume = false

    var currentActivity: Activity? = null
        private set

    /**
     * TextUtils.isEmpty is true for null as well as "", so a null saved name also counts as no
     * target.
     */
    private val isTargetConfigured: Boolean
        get() = !TextUtils.isEmpty(HealthManagerSettings.instance.getSavedActivityName())

    init {
        // Registering here routes process-wide ON_START and ON_STOP to onAppForegrounded and
        // onAppBackgrounded for as long as this handler exists.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // Example: with the count at 0, isFirstActivity becomes true, show and setVisible(false)
        // run, and the count becomes 1. The next counted create sees 1, so isFirstActivity is
        // false and the count becomes 2.
        val activityCreatedAction = {
            skipResume = false
            isFirstActivity = activityCount == 0
            if (isFirstActivity) {
                HealthManagerController.instance.apply {
                    show()
                    setVisible(false)
                }
            }
            activityCount++
        }
        if (isTargetConfigured) {
            if ((activity.javaClass.canonicalName != HealthManagerSettings.instance.getSavedActivityName())) {
                activityCreatedAction.invoke()
            } else {
                // The configured activity is never counted. It hides the controller and sets
                // skipResume, which stays set until another activity is created.
                HealthManagerController.instance.setVisible(false)
                skipResume = true
            }
        } else {
            activityCreatedAction.invoke()
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isTargetConfigured) {
            // canonicalName is null for anonymous or local classes, so such activities never match
            // the saved name and are always counted.
            if ((activity.javaClass.canonicalName != HealthManagerSettings.instance.getSavedActivityName())) {
                activityCount--
            }
        } else {
            activityCount--
        }
        // Only the activity held as current is cleared, so destroying some other activity leaves
        // the reference in place.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        HealthManagerSettings.instance.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Not resumed while the configured activity was the last one created
        if (!skipResume) {
            HealthManagerSettings.instance.resume()
        }
    }
}
