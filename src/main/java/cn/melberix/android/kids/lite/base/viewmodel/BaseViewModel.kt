/*
 * Base view model that ties subscriptions and event-bus membership to a lifecycle owner.
 * Subclasses hand their Rx subscriptions to addDisposable. The model joins the default EventBus in
 * onCreate. onDestroy disposes the subscriptions, leaves the bus, marks the model destroyed and
 * calls onDestroy and clear on two shared singletons.
 */
package cn.melberix.android.kids.lite.base.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableField
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import cn.melberix.android.account.util.WaterproofWallRequest
import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.main.data.NullEvent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BaseViewModel : BaseObservable(), DefaultLifecycleObserver {
    private var compositeDisposable: CompositeDisposable? = null
    private var destroyed = false
    val loadState: ObservableField<LoadState> = ObservableField()

    /**
     * The container is created on first use, so a model that never subscribes never allocates one.
     */
    protected fun addDisposable(disposable: Disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable?.add(disposable)
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // clear disposes every held subscription but leaves the container usable for later
        // addDisposable calls.
        compositeDisposable?.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        destroyed = true
        WaterproofWallRequest.getInstance().onDestroy()
        WechatManager.getInstance().clear()
    }

    @Subscribe
    fun onNullEvent(event: NullEvent) {
        // Intentionally empty.
    }
}
