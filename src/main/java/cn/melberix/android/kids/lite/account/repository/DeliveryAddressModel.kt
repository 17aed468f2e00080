/*
 * Loads the province list from the common service, sorts it by id and reports it through an
 * AddressResultListener. It also posts delivery-info updates, with results going to a Callback2.
 * Each call returns the Disposable of its subscription so the caller can cancel it. Private
 * observers turn the HTTP observer's success and failure hooks into the matching listener calls.
 */
package cn.melberix.android.kids.lite.account.repository

import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryRequestInfo
import cn.melberix.android.kids.lite.module.accountManager.data.Province
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 *定义数据仓库
 */

class DeliveryAddressModel : BaseRepository() {
    private fun sortAddressResponse(addressResponse: Response<MutableList<Province>>): Response<MutableList<Province>> {
        // A response with no body is passed on untouched. Otherwise the sorted list is wrapped in
        // a new success response, so the original status and headers are not carried forward.
        val list = addressResponse.body() ?: return addressResponse
        val sorted = AddressSorter.sortById(list)
        return Response.success(sorted)
    }
    fun fetchAddressList(listener: AddressResultListener) :Disposable {
        return commonService
            .getProvinces()
            .compose(RxSchedulers.compose())
            .map { t -> sortAddressResponse(t) }
            .subscribeWith(AddressListObserver(listener))
    }

    fun updateDeliveryInfo2(
        deliveryRequestInfo: DeliveryRequestInfo,
        listener: Callback2<String?>
        ): Disposable {
        return commonService.updateDeliveryInfo(deliveryRequestInfo)
            .compose(RxSchedulers.compose())
            .subscribeWith(DeliveryUpdateObserver(listener))
    }


    private class AddressListObserver constructor(private val listener: AddressResultListener) :
        HttpResponseObserver<MutableList<Province>>() {
        override fun onSuccess(addressList: MutableList<Province>?) {
            // A success carrying a null list is reported as a failure, so listener.onSuccess only
            // ever receives a non-null list.
            if (addressList == null) {
                listener.onFail()
            } else {
                listener.onSuccess(addressList)
            }
        }

        override fun onFailure(code: Int, message:String) {
            listener.onFail()
        }
    }

    private class DeliveryUpdateObserver constructor(private val callback: Callback2<String?>) :
        HttpResponseObserver<String>() {
        override fun onSuccess(s: String?) {
            callback.onSuccess(s)
        }

        override fun onFailure(code: Int, message:String) {
            callback.onError(code, message)
        }
    }
}
