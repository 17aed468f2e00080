package cn.melberix.android.kids.lite.web

import com.melberix.liu.block.bean.JsRequestBean

import wendu.dsbridge.X5DWebView

/**
 * H5的播放声音，停止播放声音。这2个动作，是通过发送 json 到H5 来通知
 */
object AudioBridge {

	/**
	 * 播放语音（H5 的） play_audio ,发给H5
	 * 调用该方法会通知H5播放声音
	 */
	fun playAudio(bridge: X5DWebView?) {
		val bean = JsRequestBean("play_audio", "").toString()
		callJs(bridge, bean)
	}

	/**
	 * 停止播放语音 stop_audio， 发给H5
	 * 调用该方法会通知H5停止播放所有声音
	 */
	fun stopAudio(bridge: X5DWebView?) {
		val bean = JsRequestBean("stop_audio", "").toString()
		callJs(bridge, bean)
	}


	private fun callJs(bridge: X5DWebView?, param: String?) {
		bridge?.callHandler("native_call_sync", param?.let { arrayOf<Any>(it) })
	}
}
