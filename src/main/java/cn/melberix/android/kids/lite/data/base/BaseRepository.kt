/*
 * Base for repositories, giving subclasses the shared Realm helper and a MainApi service that
 * HttpManager creates on each read, plus a callback type with success and error-code branches.
 */
package cn.melberix.android.kids.lite.data.base

import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.db.RealmDBHelper

abstract class BaseRepository {

    val dbHelper: RealmDBHelper
        get() = RealmDBHelper.getInstance()

    val commonService: MainApi
        get() = HttpManager.getInstance().create(MainApi::class.java)

    interface Callback2<T> {
        fun onSuccess(data: T?)

        fun onError(code: Int, msg: String?)
    }
}
