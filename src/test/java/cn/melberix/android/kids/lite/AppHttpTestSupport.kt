package cn.melberix.android.kids.lite

import cn.melberix.android.account.net.HttpControl
import cn.melberix.android.kids.lite.api.HttpManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's HTTP calls run on OkHttp's threads, and its interceptors read the device (screen, network) on them. A call
 * still queued or running when a test ends would run them after Robolectric has torn the test's Android environment
 * down (no display then): the thread throws and the analytics SDK's handler ends the JVM. Tests that start the app's
 * screens wait here, in an `@After`, until the app's clients have no call left.
 */
object AppHttpTestSupport {

    fun awaitIdle() {
        val dispatchers = clients().map { it.dispatcher() }
        val end = System.currentTimeMillis() + 30_000
        while (dispatchers.any { it.queuedCallsCount() + it.runningCallsCount() > 0 }) {
            check(System.currentTimeMillis() < end) { "the app's HTTP calls did not end within 30 s" }
            Thread.sleep(10)
        }
    }

    /** The main and no-cache clients of HttpManager (once it is initialised) and the account SDK's client. */
    private fun clients(): List<OkHttpClient> {
        val clients = listOfNotNull(HttpControl.getInstance().okHttpClient).toMutableList()
        // HttpManager.getInstance() fails for good if called before init3, so its flag is read first.
        if (HttpManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.getBoolean(null)) {
            val manager = HttpManager.getInstance()
            clients += manager.okHttpClient
            val noCache = HttpManager::class.java.getDeclaredField("noCacheRetrofit").apply { isAccessible = true }
            clients += (noCache.get(manager) as Retrofit).callFactory() as OkHttpClient
        }
        return clients
    }
}
