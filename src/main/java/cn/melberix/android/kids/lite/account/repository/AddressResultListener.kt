/*
 * Callback contract for delivering a list of provinces or signalling failure.
 */
package cn.melberix.android.kids.lite.account.repository

import cn.melberix.android.kids.lite.module.accountManager.data.Province

interface AddressResultListener {
    fun onSuccess(addressList: List<Province>)

    fun onFail()

}
