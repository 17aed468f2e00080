/*
 * Base activity that pushes each lifecycle callback into a BehaviorSubject as an
 * ActivityLiveEvent. The bind methods hand that shared subject, together with an end event, to
 * LifecycleTransformer. Since BehaviorSubject replays its latest value, a stream bound after
 * onResume still receives RESUME first.
 */
package cn.melberix.android.kids.lite.http.rxlive

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.subjects.BehaviorSubject

open class RxActivity : AppCompatActivity() {

    private val lifecycleSubject = BehaviorSubject.create<ActivityLiveEvent>()

    /**
     * Uses the caller's chosen event; the no-argument overload below always passes DESTROY.
     */
    fun <T> bindRxLifeCycle(event: ActivityLiveEvent): LifecycleTransformer<T, ActivityLiveEvent> {
        return LifecycleTransformer(lifecycleSubject, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(ActivityLiveEvent.CREATE)
    }

    override fun onDestroy() {
        // Teardown events go out before super, and setup events after super, so subscribers run
        // while the activity is still in that state.
        lifecycleSubject.onNext(ActivityLiveEvent.DESTROY)
        super.onDestroy()
    }

    override fun onPause() {
        lifecycleSubject.onNext(ActivityLiveEvent.PAUSE)
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        lifecycleSubject.onNext(ActivityLiveEvent.RESTART)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityLiveEvent.RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityLiveEvent.START)
    }

    override fun onStop() {
        lifecycleSubject.onNext(ActivityLiveEvent.STOP)
        super.onStop()
    }

    fun <T> bindRxLifeCycle(): LifecycleTransformer<T, ActivityLiveEvent> {
        return LifecycleTransformer(lifecycleSubject, ActivityLiveEvent.DESTROY)
    }
}
