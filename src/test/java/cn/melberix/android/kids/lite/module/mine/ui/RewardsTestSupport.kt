package cn.melberix.android.kids.lite.module.mine.ui

import android.os.Looper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * What the rewards and parent-centre tests share: the server stand-in and the account SDK as the
 * application sets them up once privacy is agreed, and waiting for answers on the main looper.
 */
object RewardsTestSupport {

    /** Starts the server stand-in and sets the account SDK up, which signs every request. */
    fun setUp(): StubServer {
        val server = StubServer.start()
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
        return server
    }

    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }
}
