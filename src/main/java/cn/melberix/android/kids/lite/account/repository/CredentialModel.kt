/*
 * Forwards password-setting and user-name requests to the account helper, which reports each
 * outcome only through the supplied callback.
 */
package cn.melberix.android.kids.lite.account.repository

import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class CredentialModel : BaseRepository() {

    fun updatePassword(pwd: String,confirmPwd: String,resultCallback: MelbeRixAccountHelper.ResultCallback<String>){
        MelbeRixAccountHelper.setDefaultPassword(pwd,confirmPwd,resultCallback)
    }

    /**
     * Passes the user name to the helper's changeUserName; the callback receives an AuthResultVO.
     */
    fun loginByUsername(userName:String,resultCallback: MelbeRixAccountHelper.ResultCallback<AuthResultVO>){
        MelbeRixAccountHelper.changeUserName(userName,resultCallback)
    }
}
