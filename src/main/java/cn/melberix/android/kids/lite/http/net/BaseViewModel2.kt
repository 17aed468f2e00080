/*
 * ViewModel base that gathers Rx subscriptions into one lazily created CompositeDisposable. When a
 * subclass opts in through isEventBusEnabled, it also registers itself with the default EventBus
 * at construction. onCleared undoes both, so anything passed to addDisposable is disposed when the
 * ViewModel is cleared.
 */
package cn.melberix.android.kids.lite.http.net

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.melberix.android.kids.lite.enums.LoadState

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

/**
 * ViewModel基类，管理Disposable与EventBus注册
 */
open class BaseViewModel2 : ViewModel(), DefaultLifecycleObserver {
    /**
     * 保存所有的Disposable
     */
    var disposables: CompositeDisposable? = null
        private set
    val loadState = MutableLiveData<LoadState>()

    /**
     * Read from the base init block, so an override runs before subclass properties are
     * initialized and should return a constant.
     */
    open fun isEventBusEnabled() = false

    init {
        if (isEventBusEnabled()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    /**
     * Creates the container on first use, so disposables stays null until the first add.
     */
    open fun addDisposable(disposable: Disposable) {
        if (null == disposables) {
            disposables = CompositeDisposable()
        }
        disposables?.add(disposable)

    }

    override fun onCleared() {
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this)
        }
        // clear disposes every held subscription and leaves the container reusable.
        disposables?.clear()
    }
}
