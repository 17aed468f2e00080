/*
 * Loads the user's order list into an observable list for binding. loadOrders marks LOADING, asks
 * OrderModel for the orders and hands the returned subscription to addDisposable. A null or empty
 * result posts NoOrderEvent instead of touching the list; otherwise the list is replaced
 * wholesale. reload is open so subclasses can change what a reload does.
 */
package cn.melberix.android.kids.lite.module.parentcenter.viewmodel

import androidx.databinding.ObservableArrayList
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.parentcenter.model.NoOrderEvent
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderInfo
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderModel
import org.greenrobot.eventbus.EventBus

open class MineOrderVM : BaseViewModel() {

    val orders = ObservableArrayList<Any>()

    private val repository = OrderModel()

    fun loadOrders() {
        loadState.set(LoadState.LOADING)
        addDisposable(
            repository.getOrderInfo(object : BaseRepository.Callback2<OrderInfo> {
                override fun onError(code: Int, message: String?) {
                    loadState.set(LoadState.ERROR)
                }

                override fun onSuccess(data: OrderInfo?) {
                    // SUCCESS is set even when nothing came back; the empty case is signalled only
                    // through NoOrderEvent, and orders keeps its previous items.
                    loadState.set(LoadState.SUCCESS)
                    if (data == null || data.items.isNullOrEmpty()) {
                        EventBus.getDefault().post(NoOrderEvent())
                        return
                    }
                    replaceOrders(data)
                }
            })
        )
    }

    open fun reload() {
        loadOrders()
    }

    /**
     * Clear then addAll, so bound views see a removal followed by an insertion rather than a
     * merge.
     */
    fun replaceOrders(orderInfo: OrderInfo) {
        orders.clear()
        orders.addAll(orderInfo.items)
    }
}
