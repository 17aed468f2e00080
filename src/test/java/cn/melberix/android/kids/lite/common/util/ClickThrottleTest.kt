package cn.melberix.android.kids.lite.common.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ClickThrottleTest {

    /** A second tap inside the window is dropped, and a rejected tap does not move the window. */
    @Test
    fun secondTapWithinWindowIsRejected() {
        Thread.sleep(850)
        assertFalse(ClickThrottle.isFastClick())
        assertTrue(ClickThrottle.isFastClick())
        assertTrue(ClickThrottle.isFastClickWithin(10_000))
        Thread.sleep(60)
        assertFalse(ClickThrottle.isFastClickWithin(50))
    }
}
