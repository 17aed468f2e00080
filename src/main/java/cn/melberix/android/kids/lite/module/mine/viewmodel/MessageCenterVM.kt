/*
 * Fetches the system message list and reports progress through the inherited loadState. A null or
 * empty result sets NO_DATA and does not call the callback. A non-empty result sets SUCCESS before
 * the list is passed to the callback. A failure sets ERROR, and the code and message are
 * discarded.
 */
package cn.melberix.android.kids.lite.module.mine.viewmodel

import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg

class MessageCenterVM : BaseViewModel2() {

	val readStates: MutableMap<String, Boolean> = HashMap()

	fun loadMessages(callBack: (List<SystemMsg>) -> Unit) {
		loadState.value = LoadState.LOADING
		HttpManager.getInstance()
			.create(MainApi::class.java)
			.getSystemMessages()
			.compose(RxSchedulers.applySchedulers())
			.subscribe(object : HttpResponseObserver<List<SystemMsg>>() {
				override fun onSuccess(result: List<SystemMsg>?) {
					if (result.isNullOrEmpty()) {
						loadState.value = LoadState.NO_DATA
					} else {
						loadState.value = LoadState.SUCCESS
						callBack(result)
					}
				}

				override fun onFailure(code: Int, msg: String) {
					loadState.value = LoadState.ERROR
				}
			})
	}
}
