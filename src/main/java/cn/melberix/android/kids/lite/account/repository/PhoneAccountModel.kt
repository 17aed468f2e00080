/*
 * Forwards phone-related account actions to the account helper: requesting bind and change-phone
 * captchas, and submitting a number with its captcha. Every method returns nothing and reports
 * only through its callback.
 */
package cn.melberix.android.kids.lite.account.repository

import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class PhoneAccountModel:BaseRepository()  {

    /**
     * 用用户手机号和验证码登录
     * @param phoneNumber 手机号
     * @param captcha 验证码
     * @param resultCallback 登录结果回调
     */
    fun loginByPhone(
        phoneNumber: String,
        captcha: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<AuthResultVO?>
    ) {
        // Passes the number and captcha to MelbeRixAccountHelper.bindPhone. The callback receives
        // the AuthResultVO or a failure.
        MelbeRixAccountHelper.bindPhone(
            phoneNumber,
            captcha,
            resultCallback
        )
    }

    fun sendSmsCode(
        phoneNum: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String?>
    ) {
        MelbeRixAccountHelper.getBindPhoneCaptcha(phoneNum, resultCallback)
    }

    /**
     * Calls only the helper's getChangePhoneCaptcha, passing the old number before the new one.
     */
    fun changePhone(
        oldPhoneNumber:String,
        phoneNumber: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String?>
    ){
        MelbeRixAccountHelper.getChangePhoneCaptcha(oldPhoneNumber, phoneNumber,resultCallback)
    }

    /**
     * Submits the number and captcha through the helper's changeBindPhone, while loginByPhone goes
     * through bindPhone instead.
     */
    fun bindPhone(phoneNumber: String,
                  captcha: String,
                  resultCallback: MelbeRixAccountHelper.ResultCallback<AuthResultVO?>){
        MelbeRixAccountHelper.changeBindPhone(phoneNumber,captcha,resultCallback)
    }
}
