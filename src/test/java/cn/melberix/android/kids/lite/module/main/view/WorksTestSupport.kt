package cn.melberix.android.kids.lite.module.main.view

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cn.melberix.android.kids.lite.routeUrl
import org.robolectric.Robolectric
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.WorksRoutes
import java.net.HttpURLConnection
import java.net.URL

/** The server stand-in with the works endpoints, a test's own calls to it, and waiting on the main looper. */
object WorksTestSupport {
    /** The server stand-in with the works endpoints, and the account SDK as the start chain sets it up; nobody logged in. */
    fun server(): StubServer {
        val server = StubServer.start().also { WorksRoutes.register(it) }
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
        MelbeRixAccount.clearAccountCache()
        return server
    }

    /** Routes a link from a screen, as a tapped entry does, and returns the intent it started. */
    fun route(link: String): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        routeUrl(host, link)
        return shadowOf(host).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** A test's own save of a free work on the server, as the uploader saves one. */
    fun saveFreeWork(server: StubServer, workId: Long, name: String, updateTime: Long) {
        val c = URL("http://127.0.0.1:${server.port()}/app/free/creation/work/save").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("{\"workId\":$workId,\"workName\":\"$name\",\"localUpdateTime\":$updateTime}".toByteArray()) }
        check(c.responseCode == 200) { "save answered ${c.responseCode}" }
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
