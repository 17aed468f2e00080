/*
 * Turns JSON messages from the H5 page into EventBus events: load results become QuestionLoadEV
 * and answer results become QuestionGradeEV.
 */
package cn.melberix.android.kids.lite.web

import cn.melberix.android.kids.lite.module.ide.data.QuestionGradeEV
import cn.melberix.android.kids.lite.module.ide.data.QuestionLoadEV

import com.melberix.liu.block.util.RecordUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import wendu.dsbridge.CompletionHandler

/**
 *H5 js传递的事件
 **/
object JsEventHandler {

	/**
	 * 直接处理H5 js的消息
	 */
	fun handleMessage(msg: String, bridge: CompletionHandler<*>) {
		try {
			val json = JSONObject(msg)
			json.getString("method")
			json.getString("data")

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * 转化，交给下一步处理
	 */
	fun handleJsEvent(msg: String): String {
		// Malformed JSON, a missing method or data key, or data without an integer results field
		// throws and is caught, so nothing is posted; unknown methods are ignored. Example: method
		// answer_finish with data {"results":3} posts QuestionGradeEV(3).
		try {
			val json = JSONObject(msg)
			val method = json.getString("method")
			val data = json.getString("data")
			when (method) {
				"load_complete" -> {
					EventBus.getDefault().post(QuestionLoadEV(true))
				}
				"load_failure" -> {
					EventBus.getDefault().post(QuestionLoadEV(false))
				}
				"answer_finish" -> {
					val results = JSONObject(data).getInt("results")
					EventBus.getDefault().post(QuestionGradeEV(results))
				}
			}

		} catch (e: Exception) {
			e.printStackTrace()
		}


		// The page always receives a success reply, even when parsing failed.
		return RecordUtils.buildJson("success", true).toString()
	}

}
