/*
 * Fragment base that republishes its lifecycle callbacks as FragmentLiveEvent values on a
 * BehaviorSubject, so streams composed with bindUntilDestroy stop once DESTROY is emitted. Most
 * creation-side events are emitted after the super call, and teardown-side events before it, so
 * subscribers see teardown while the fragment is still intact.
 */
package cn.melberix.android.kids.lite.http.rxlive

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import io.reactivex.subjects.BehaviorSubject

open class RxFragment : Fragment() {
    /**
     * Replays the latest event to each new subscriber, so a stream bound between onDestroy and
     * onDetach sees DESTROY replayed and ends at once; after DETACH it would not.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentLiveEvent> = BehaviorSubject.create()

    /**
     * Each call builds a new transformer over the shared subject, usable for streams of any
     * element type.
     */
    fun <T> bindUntilDestroy(): LifecycleTransformer<T, FragmentLiveEvent> {
        return LifecycleTransformer(lifecycleSubject, FragmentLiveEvent.DESTROY)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleSubject.onNext(FragmentLiveEvent.ACTIVITY_CREATE)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentLiveEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentLiveEvent.CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Emitted before the view is built, unlike the other creation events, which follow their
        // super call.
        lifecycleSubject.onNext(FragmentLiveEvent.CREATE_VIEW)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Emitted before super.onDestroy so bound streams are cut before the framework tears the
        // fragment down.
        lifecycleSubject.onNext(FragmentLiveEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentLiveEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentLiveEvent.DETACH)
        super.onDetach()
    }

    override fun onPause() {
        lifecycleSubject.onNext(FragmentLiveEvent.PAUSE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentLiveEvent.RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentLiveEvent.START)
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentLiveEvent.STOP)
        super.onStop()
    }


}
