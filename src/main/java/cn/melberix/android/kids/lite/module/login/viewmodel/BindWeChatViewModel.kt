/*
 * Runs the WeChat binding flow for a login screen and exposes each stage as LiveData for the UI to
 * observe. requestWechatCode goes through MelbeRixAccountHelper and posts its outcome to
 * codeResult. bindWechat hands three listener fields to MelbeRixAccount.bindByWechatCode, and
 * those listeners feed qrCodeBitmap, authResult and bindResult. Each outcome is also sent to
 * EventTracker as a result element. Results are posted with postValue, so callbacks may arrive on
 * any thread.
 */
package cn.melberix.android.kids.lite.module.login.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.account.listener.WechatCodeListener
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.login.data.BindWeChatResultBean
import cn.melberix.android.kids.lite.module.login.data.LoginPageVisitBean
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.tencent.mm.opensdk.diffdev.OAuthErrCode

class BindWeChatViewModel : BaseViewModel2() {

    /**
     * Outcome of requestWechatCode; a null success value, error code or message is posted as an
     * empty string.
     */
    val codeResult: MutableLiveData<DataResult<String>> = MutableLiveData()
    val qrCodeBitmap: MutableLiveData<DataResult<Bitmap>> = MutableLiveData()
    val authResult: MutableLiveData<DataResult<OAuthErrCode>> = MutableLiveData()
    val bindResult: MutableLiveData<DataResult<String>> = MutableLiveData()

    /**
     * Both beans are reused for every report; each report overwrites element before sending, so a
     * bean only ever carries the latest element.
     */
    private var loginVisitBean = LoginPageVisitBean()
    private var bindResultBean = BindWeChatResultBean()

    private val wechatListener = object : WechatCodeListener {
        // Decodes the whole array, from offset 0 for its full length, into one Bitmap for the QR
        // view.
        override fun onAuthGotQrcode(bytes: ByteArray) {
            qrCodeBitmap.postValue(
                DataResult.Success(
                    BitmapFactory.decodeByteArray(
                        bytes,
                        0,
                        bytes.size
                    )
                )
            )
        }

        // Every finish code reaches authResult, including success; only non-OK codes are reported
        // here, as "1", and a successful bind is reported by successListener.
        override fun onAuthFinish(errCode: OAuthErrCode) {
            authResult.postValue(DataResult.Success(errCode))
            if (errCode != OAuthErrCode.WechatAuth_Err_OK) {
                reportBindElement("1")
            }
        }
    }

    /**
     * A null result is posted as "", and every success reports "0".
     */
    private val successListener = NetSuccessResultListener<String> { suc ->
        bindResult.postValue(DataResult.Success(suc ?: ""))
        reportBindElement("0")
    }

    /**
     * The code and message are posted as received, without null substitution.
     */
    private val failListener = NetFailResultListener { code, msg ->

        bindResult.postValue(
            DataResult.Error(
                null,
                code,
                msg
            )
        )
        // Same mapping as requestWechatCode's failure path: "AC3_20" gives "2", "AC3_38" gives
        // "3", and any other code gives "1".
        when (code) {
            "AC3_20" -> {
                reportBindElement("2")
            }
            "AC3_38" -> {
                reportBindElement("3")
            }
            else -> {
                reportBindElement("1")
            }
        }
    }

    fun requestWechatCode() {
        // Needs the application instance to exist; the !! throws if getApplication returns null.
        MelbeRixAccountHelper.bindWeChat(KidsApplicationLike.getApplication()!!.applicationContext, object : MelbeRixAccountHelper.ResultCallback<String> {
                override fun onSuccess(data: String?) {
                    codeResult.postValue(DataResult.Success(data ?: ""))
                    reportBindElement("0")
                }

                override fun onFailure(code: String?, msg: String?) {
                    codeResult.postValue(
                        DataResult.Error(
                            null,
                            code ?: "",
                            msg ?: ""
                        )
                    )
                    // A null code falls to the else branch, so it is reported as "1".
                    when (code) {
                        "AC3_20" -> {
                            reportBindElement("2")
                        }
                        "AC3_38" -> {
                            reportBindElement("3")
                        }
                        else -> {
                            reportBindElement("1")
                        }
                    }
                }
            })
    }

    /**
     * The same three listener instances are passed on every call.
     */
    fun bindWechat() {
        MelbeRixAccount.bindByWechatCode(
            wechatListener,
            successListener,
            failListener
        )
    }

    /**
     * Sets the element on the shared login bean and sends it as a login page visit.
     */
    fun reportLoginElement(element: String) {
        loginVisitBean.element = element

        EventTracker.instance.sendLoginPageVisit(loginVisitBean)
    }

    /**
     * Called from every success and failure callback in this class, and open to callers for their
     * own elements.
     */
    fun reportBindElement(element: String) {
        bindResultBean.element = element
        EventTracker.instance.sendWeChatResult(bindResultBean)
    }
}
