/*
 * Transformer that ends an Observable or Flowable the first time the lifecycle subject emits
 * bindEvent, by applying takeUntil on the filtered subject.
 */
package cn.melberix.android.kids.lite.http.rxlive

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.BehaviorSubject

import org.reactivestreams.Publisher

class LifecycleTransformer<T, K>(private val lifecycleSubject: BehaviorSubject<K>, val bindEvent: K?) :
    ObservableTransformer<T, T>, FlowableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.takeUntil(getOtherObservable2())
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // LATEST is enough because takeUntil stops at the first matching item.
        return upstream.takeUntil(getOtherObservable2().toFlowable(BackpressureStrategy.LATEST))
    }


    private fun getOtherObservable2(): Observable<K> {
        return lifecycleSubject.filter(::matchesBindEvent)
    }

    private fun matchesBindEvent(event: Any?): Boolean {
        // Plain equality, so a null bindEvent matches only null events, which an RxJava 2 subject
        // cannot emit.
        return event == bindEvent
    }
}
