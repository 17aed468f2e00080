/*
 * Checks FileCacheUtils under a plain Application. formatSize is checked at its unit boundaries.
 * clearExternalCache is checked to empty the cache directories and to report start and then
 * success, with success on the main thread.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileCacheUtilsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** Under one kilobyte reads as ZERO_SIZE (the download prompt then shows MIN_SIZE). */
    @Test
    fun sizesFormatByUnit() {
        // 1023 bytes sits just below the 1024-byte step, so it reads as ZERO_SIZE. 1024 is the
        // first value shown in KB, with two decimals.
        assertEquals(FileCacheUtils.ZERO_SIZE, FileCacheUtils.formatSize(1023.0))
        assertEquals("1.00KB", FileCacheUtils.formatSize(1024.0))
        assertEquals("1.50MB", FileCacheUtils.formatSize(1.5 * 1024 * 1024))
        assertEquals("2.00GB", FileCacheUtils.formatSize(2.0 * 1024 * 1024 * 1024))
    }

    @Test
    fun clearingEmptiesBothCachesAndReportsOnMain() {
        File(context.cacheDir, "a/b").mkdirs()
        File(context.cacheDir, "a/b/data.bin").writeBytes(ByteArray(4096))
        context.externalCacheDir!!.mkdirs()
        File(context.externalCacheDir, "img.png").writeBytes(ByteArray(2048))
        // 4096 bytes in cacheDir plus 2048 in externalCacheDir is 6144 bytes, and 6144 / 1024
        // gives 6.00KB, so the reported size covers both directories.
        assertEquals("6.00KB", FileCacheUtils.getExternalCacheSize(context))

        val events = mutableListOf<String>()
        FileCacheUtils.clearExternalCache(context, object : FileCacheUtils.CleanCallback {
            override fun onStart() { events += "start" }
            override fun onSuccess() { events += "success:" + (Looper.myLooper() == Looper.getMainLooper()) }
            override fun onFailure() { events += "failure" }
        })
        // The callbacks may come after work that runs off the test thread. So the loop idles the
        // paused main looper every 5 ms of real time until both events arrive or 5 s pass.
        val deadline = System.currentTimeMillis() + 5_000
        while (events.size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(listOf("start", "success:true"), events)
        assertEquals(FileCacheUtils.ZERO_SIZE, FileCacheUtils.getExternalCacheSize(context))
        // Only the contents are removed; the cacheDir directory itself is kept.
        assertTrue(context.cacheDir.exists())
    }
}
