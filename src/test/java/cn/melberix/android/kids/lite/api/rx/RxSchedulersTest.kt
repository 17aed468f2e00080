/*
 * For six RxSchedulers transformers, a callable records the thread it runs on, the transformer is
 * composed in, and the subscriber records the thread that delivers. The test pumps the main looper
 * until delivery or 5 s, then asserts the work ran off the main looper's thread and delivery came
 * on it.
 */
package cn.melberix.android.kids.lite.api.rx

import android.os.Looper
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RxSchedulersTest {

    /** Requests run off the main thread and their result comes back on it, under every name. */
    @Test
    fun everyTransformerRunsOnIoAndDeliversOnMain() {
        val main = Looper.getMainLooper().thread
        val transformers = listOf(
            RxSchedulers.ioToMain<Int>(), RxSchedulers.applySchedulers(), RxSchedulers.compose(),
            RxSchedulers.io_main(), RxSchedulers.ioMain(), RxSchedulers.transformer()
        )
        for (transformer in transformers) {
            var workThread: Thread? = null
            var deliveryThread: Thread? = null
            // The emitted 1 matters only as something to deliver; the thread captures are what is
            // checked.
            Observable.fromCallable { workThread = Thread.currentThread(); 1 }
                .compose(transformer)
                .subscribe { deliveryThread = Thread.currentThread() }
            val deadline = System.currentTimeMillis() + 5_000
            // Delivery is posted to the main looper, which under Robolectric runs only when idled,
            // so the loop idles it until the subscriber has run.
            while (deliveryThread == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
            assertNotNull(workThread)
            // A null workThread would fail the assertion above first, so this compares a real
            // thread.
            assertNotEquals(main, workThread)
            assertEquals(main, deliveryThread)
        }
    }
}
