/*
 * Assembles a UserInfo by combining four asynchronous results. Two come from wrapping
 * account-helper callbacks in Observables: the account's basic info and its social bind status.
 * The other two come from the common service: purchase status and delivery info. loadUserInfo zips
 * all four, builds the UserInfo from the combined values and delivers it on the main thread to a
 * UserInfoResultListener. The class also forwards WeChat bind and unbind requests to the helper.
 */
package cn.melberix.android.kids.lite.account.repository

import android.annotation.SuppressLint
import android.content.Context
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.account.bean.BindStatusVO
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryInfoBean
import cn.melberix.android.kids.lite.module.accountManager.data.PurchaseStatusBean
import cn.melberix.android.kids.lite.module.accountManager.data.UserInfo
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class UserInfoRepository : BaseRepository() {

    interface UserInfoResultListener {
        fun onSuccess2(nkUserInfo: UserInfo?)
        fun onFail()
    }

    /**
     * Each of the four sources is subscribed on the io scheduler, so they can run concurrently.
     * zip emits once, after each source has produced its first item.
     */
    @SuppressLint("CheckResult")
    fun loadUserInfo(callback: UserInfoResultListener): Disposable {
        val queryBuyListener =
            commonService.getPurchaseStatus().subscribeOn(Schedulers.io())
        val queryDeliveryInfoListener =
            commonService.getDeliveryInfo().subscribeOn(Schedulers.io())
        val observerAuthResult: Observable<AuthResultVO> =
            observeAuthResult()
        val observerBindStatus: Observable<List<BindStatusVO>> =
            observeBindStatus()
        // If any source errors, or buildAccountInfo throws, zip ends with that error and no
        // UserInfo is built. The result is wrapped in Response.success because UserInfoObserver
        // consumes Response values.
        return Observable.zip(
            observerAuthResult,
            observerBindStatus,
            queryBuyListener,
            queryDeliveryInfoListener
        ) { t1: AuthResultVO, t2: List<BindStatusVO>, t3: Response<PurchaseStatusBean>, t4: Response<DeliveryInfoBean> ->
            Response.success(buildAccountInfo(t1, t2, t3, t4))
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(UserInfoObserver(callback))
    }

    /**
     * Every subscription starts a new getPrivacyInfo request, because that call runs inside
     * Observable.create.
     */
    fun observeAuthResult(): Observable<AuthResultVO> {
        return Observable.create(AuthResultSubscriber())
            .subscribeOn(Schedulers.io())
    }

    fun observeBindStatus(): Observable<List<BindStatusVO>> {
        return Observable.create(BindStatusSubscriber())
            .subscribeOn(Schedulers.io())
    }

    class AuthResultSubscriber : ObservableOnSubscribe<AuthResultVO> {
        override fun subscribe(emitter: ObservableEmitter<AuthResultVO>) {
            //观察用户基本信息
            MelbeRixAccountHelper.getPrivacyInfo(AuthResultCallback(emitter))
        }

        private class AuthResultCallback(private val emitter: ObservableEmitter<AuthResultVO>) :
            MelbeRixAccountHelper.ResultCallback<AuthResultVO> {
            /**
             * A null result becomes an error, so zip never receives null, which RxJava does not
             * accept in onNext.
             */
            override fun onSuccess(authResultVO: AuthResultVO?) {
                if (authResultVO == null) {
                    emitter.onError(Throwable())
                } else {
                    // Emitting exactly one value and then completing lets zip pair it with one
                    // item from each of the other sources.
                    emitter.onNext(authResultVO)
                    emitter.onComplete()
                }
            }

            /**
             * The code and message are discarded, so downstream learns only that the request
             * failed, with no detail.
             */
            override fun onFailure(code: String?, message: String?) {
                emitter.onError(Throwable())
            }
        }
    }

    class BindStatusSubscriber : ObservableOnSubscribe<List<BindStatusVO>> {
        override fun subscribe(emitter: ObservableEmitter<List<BindStatusVO>>) {
            MelbeRixAccountHelper.checkBindStatus(
                BindStatusCallback(emitter)
            )
        }

        private class BindStatusCallback(private val emitter: ObservableEmitter<List<BindStatusVO>>) :
            MelbeRixAccountHelper.ResultCallback<List<BindStatusVO>> {
            /**
             * Follows the same rule as AuthResultCallback: a null list becomes an error, otherwise
             * one value is emitted and then completion.
             */
            override fun onSuccess(bindStatusVOList: List<BindStatusVO>?) {
                if (bindStatusVOList == null) {
                    emitter.onError(Throwable())
                } else {
                    emitter.onNext(bindStatusVOList)
                    emitter.onComplete()
                }
            }

            override fun onFailure(code: String?, message: String?) {
                emitter.onError(Throwable())
            }
        }
    }

    /**
     * Forwards the context and callback to the helper's bindWeChat. requestUnbindToken works the
     * same way through unbindWeChat.
     */
    fun requestBindToken(context: Context, resultCallback: MelbeRixAccountHelper.ResultCallback<String>) {
        MelbeRixAccountHelper.bindWeChat(
            context,
            resultCallback
        )
    }

    fun requestUnbindToken(
        context: Context,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String>
    ) {
        MelbeRixAccountHelper.unbindWeChat(
            context,
            resultCallback
        )
    }

    private fun buildAccountInfo(
        authResult: AuthResultVO,
        bindStatusVOList: List<BindStatusVO>,
        purchaseStatusVO: Response<PurchaseStatusBean>,
        deliveryInfo: Response<DeliveryInfoBean>,
    ): UserInfo {
        val userInfo = UserInfo()
        userInfo.userName = authResult.username
        userInfo.hasPassword = authResult.isHas_password
        userInfo.phoneNumber = authResult.phone_number
        // Only the first entry named exactly "wechat" sets isBindWeChat. With no such entry, the
        // field keeps whatever value UserInfo starts with.
        for (it in bindStatusVOList) {
            if ("wechat" == it.name) {
                userInfo.isBindWeChat = it.isIs_bound
                break
            }
        }
        // A missing purchase or delivery body aborts the build. Because this runs inside zip, the
        // exception becomes the stream's error and the half-filled UserInfo is dropped.
        if (deliveryInfo.body() == null || purchaseStatusVO.body() == null) {
            throw  Exception()
        }

        userInfo.deliveryInfo = deliveryInfo.body()

        // buyStatus is true only when checked equals 1; for example, 0 or 2 gives false.
        val status =
            purchaseStatusVO.body()?.checked == 1
        userInfo.buyStatus = status
        return userInfo
    }


    private class UserInfoObserver constructor(private val callback: UserInfoResultListener) :
        HttpResponseObserver<UserInfo>() {
        /**
         * userInfo is passed through even when null, so the listener must accept a null UserInfo.
         */
        override fun onSuccess(userInfo: UserInfo?) {
            callback.onSuccess2(userInfo)
        }

        override fun onFailure(code: Int, message:String) {
            callback.onFail()
        }
    }
}
