/*
 * Queries one order's detail and an order list from commonService, each wrapped in a callback that
 * forwards success or failure to a Callback2. Both methods return the Disposable from
 * subscribeWith so the caller can cancel the request.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.annotation.SuppressLint
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.data.base.BaseRepository.Callback2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import io.reactivex.disposables.Disposable

/**
 * @Description : 查询订单
 */
class OrderModel : BaseRepository() {

    /**
     * retry(1) resubscribes once after an error, so the request is made at most twice and only an
     * error from the second attempt reaches the callback.
     */
    @SuppressLint("CheckResult")
    fun getOrderDetail(id: Long, listener: Callback2<OrderDetail>): Disposable = commonService.getOrderDetail(id)
        .retry(1)
        .compose(RxSchedulers.applySchedulers())
        .subscribeWith(OrderDetailCallback(listener))


    /**
     * Always calls getOrders with the fixed arguments 1 and 10, with the same single retry.
     */
    @SuppressLint("CheckResult")
    fun getOrderInfo(listener: Callback2<OrderInfo>): Disposable = commonService.getOrders(1, 10)
        .retry(1)
        .compose(RxSchedulers.applySchedulers())
        .subscribeWith(OrderInfoCallback(listener))


    private class OrderDetailCallback(private val listener: Callback2<OrderDetail>) :
        HttpResponseObserver<OrderDetail>() {
        override fun onFailure(code: Int, msg: String) {
            listener.onError(code, msg)
        }

        // data may be null and is passed on as is.
        override fun onSuccess(data: OrderDetail?) {
            listener.onSuccess(data)
        }

    }

    private class OrderInfoCallback(private val listener: Callback2<OrderInfo>) :
        HttpResponseObserver<OrderInfo>() {
        override fun onFailure(code: Int, msg: String) {
            listener.onError(code, msg)
        }

        override fun onSuccess(data: OrderInfo?) {
            listener.onSuccess(data)
        }
    }

}
