package cn.melberix.android.kids.lite

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/**
 * The program's start, as Android starts it: Robolectric (the Android host here) creates the manifest's
 * application, then the launcher activity from the launcher intent; the server stand-in answers on 127.0.0.1.
 * It prints each screen the program opens. The privacy popup of a first start is answered "agree" (a user's tap),
 * as is nothing else: the program then runs on its own (first-start video, role choice with its countdown, main
 * screen).
 *
 *     mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        StubServer.start()
        val app: Application = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screens = 0
        while (screens < 6) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            screens++
            println("screen: ${type.simpleName}")
            idle(1_000)
            activity.findViewById<View>(R.id.btn_agree)?.let {
                println("  privacy popup shown: agree")
                it.performClick()
            }
            var next = shadowOf(app).nextStartedActivity
            var waited = 0
            while (next == null && waited < 15) {
                idle(1_000)
                waited++
                next = shadowOf(app).nextStartedActivity
            }
            intent = next ?: break
        }
    }

    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }
}
