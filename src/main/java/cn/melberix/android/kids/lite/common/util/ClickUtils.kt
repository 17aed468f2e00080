package cn.melberix.android.kids.lite.common.util

import android.view.View

/**
 * One flag shared by every throttled view, so a click on any of them blocks the others too.
 */
var throttling = false

val resetRunnable = Runnable {
    throttling = false
}

/**
 * Ignores further clicks until [interval] ms have passed since the last click.
 */
fun View.setThrottledClickListener(interval: Long = 350L, action: (View) -> Unit) {
    setOnClickListener {
        if (!throttling) {
            throttling = true
            action(it)
        }
        // Rescheduled on every click, even ignored ones, so steady tapping keeps the block in
        // place.
        this.removeCallbacks(resetRunnable)
        this.postDelayed(resetRunnable, interval)
    }
}
