package cn.melberix.android.kids.lite.account.repository

import android.content.Context
import cn.melberix.android.account.bean.TicketResult
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class AccountSecurityModel:BaseRepository() {

    /**
     * 校验Ticket
     *
     * @param ticketCallback 回调
     */

    fun requestTicket(ticketCallback : NetSuccessResultListener<TicketResult>?,
                      failListener : NetFailResultListener?,
                      accountName : String?,
                      checkCode: String?){
        // Both listeners may be null and are handed to checkResetTicket as given.
        return MelbeRixAccountHelper.checkResetTicket(ticketCallback,failListener,accountName,checkCode)
    }

    /**
     * 发送修改密码验证码
     *
     * @param resultCallback 回调
     */
    fun sendRegisterCode(
        phoneNumber: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String>
    ){
        // Despite the name, this requests the change-password captcha through
        // getChangePasswordCaptcha.
        return MelbeRixAccountHelper.getChangePasswordCaptcha(phoneNumber,resultCallback)
    }

    /**
     * 发送重置密码验证码
     *
     * @param phoneNumber    手机号
     * @param resultCallback 验证码发送回调
     */
    fun sendResetCode(
        context: Context,
        phoneNumber: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String>
    ){
        // This is the only captcha request here that needs a Context. It is forwarded to
        // getResetPasswordCaptcha.
        return MelbeRixAccountHelper.getResetPasswordCaptcha(context,phoneNumber,resultCallback)
    }


    /**
     * changePassword
     * 已经登陆后可以修改密码
     *
     * @param oldPwd    旧密码
     * @param newPwd    新密码
     * @param confirmPassword 确认新密码
     * @param resultCallback    结果回调
     */
    fun changePassword(
        pwd: String,
        newPwd: String,
        confirmPwd: String,
        resultCallback: MelbeRixAccountHelper.ResultCallback<String>
    ){
        // The three passwords are passed through unchanged. Nothing here compares newPwd with
        // confirmPwd.
        return MelbeRixAccountHelper.changePassword(pwd, newPwd, confirmPwd, resultCallback)
    }

    /**
     * resetPassword
     * 通过手机号重置密码。
     *
     * @param newPassword  新密码
     * @param captcha     验证码
     * @param resultCallback    结果回调
     */
    fun resetPassword(
        phone: String,
        newPwd: String,
        captcha: String,
        callback: MelbeRixAccountHelper.ResultCallback<String>
    ){
        // Maps to changePasswordByPhone with the phone number, the new password and the captcha.
        return MelbeRixAccountHelper.changePasswordByPhone(phone, newPwd, captcha, callback)
    }

    /**
     * verifyAccount
     * 通过电话以及ticket 重置密码。
     *
     * @param ticket     重置票据
     * @param editPwd  新密码
     * @param confirmPwd  确认新密码
     * @param callback    结果回调
     */
    fun verifyAccount(
        account: String?,
        ticket: String?,
        editPwd: String?,
        confirmPwd: String?,
        callback: MelbeRixAccountHelper.ResultCallback<String>
    ){
        // Maps to MelbeRixAccountHelper.resetPassword. All values, including the ticket, are
        // nullable and are passed as given.
        return MelbeRixAccountHelper.resetPassword(account, ticket, editPwd, confirmPwd, callback)
    }
}
