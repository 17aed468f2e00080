/*
 * Loads one system message by id and marks messages as read on the server, announcing each
 * successful mark with a MessageReadEv event on EventBus. The detail request is observed on the
 * Android main thread and reports its progress through loadState. The read request runs and
 * completes on an io thread, and its subscription is added to the inherited disposables.
 */
package cn.melberix.android.kids.lite.module.mine.viewmodel

import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.componentbase.logging.MLog
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.mine.data.MessageReadEv
import cn.melberix.android.kids.lite.module.mine.data.MessageStateBean
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MessageDetailVM : BaseViewModel2() {
	/**
	 * Grows with each markAsRead call and is never cleared, so each request resends every id this
	 * view model has marked so far.
	 */
	private val readStates: MutableList<MessageStateBean> = mutableListOf()

	fun loadMessageDetail(messageId: Long, callback: (SystemMsg) -> Unit) {
		loadState.value = LoadState.LOADING
		HttpManager.getInstance()
			.create(MainApi::class.java)
			.getSystemMessage(messageId)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(object : HttpResponseObserver<SystemMsg>() {
				override fun onSuccess(systemMsg: SystemMsg?) {
					loadState.value = LoadState.SUCCESS
					// A null body still counts as SUCCESS but skips the callback.
					systemMsg?.let { callback(it) }
				}

				override fun onFailure(code: Int, msg: String) {
					loadState.value = LoadState.ERROR
					MLog.d("dot", "读取消息失败 onFailure: $msg｜messageId: $messageId")
				}
			})
	}

	fun markAsRead(messageId: String) {
		readStates.add(MessageStateBean(messageId))
		HttpManager.getInstance()
			.create(MainApi::class.java)
			.markMessagesRead(readStates)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe({ postReadEvent(messageId) }, { logReadError(it) })
			.let(::addDisposable)
	}

	private fun postReadEvent(id: String) {
		EventBus.getDefault().post(MessageReadEv(id))
	}

	private fun logReadError(e: Throwable) {
		MLog.d("dot", "getStateRead: 设置失败-------> ${e.message}")
	}
}
