/*
 * Shows one system message, either from a SystemMsg passed in the intent or by loading it by
 * numeric id. The isFromPush extra picks the path. With it set, the msgID extra is read and
 * MessageDetailVM fetches the message; without it, the parcelable is shown directly and, if
 * unread, marked read through the view model. Both paths fill the same title, time and content
 * views.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.MessageDetailBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageDetailVM
import cn.melberix.android.kids.lite.views.LoadView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 消息详情
 */
class MessageDetailActivity : BaseActivity2<MessageDetailBinding, MessageDetailVM>() {
    /**
     * Times are held in seconds and multiplied by 1000 before formatting, so a createdAt of 1
     * becomes 1000 ms, one second after the epoch.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * -1 means no id. It is set only on the push path, so on the parcelable path the reload
     * listener does nothing.
     */
    private var msgId: Long = -1

    companion object {
        @JvmStatic
        fun start(context: Context? = null, message: SystemMsg? = null, isFromPush: Boolean = false) {
            Intent(context, MessageDetailActivity::class.java).apply {
                putExtra("message", message)
                putExtra("isFromPush", isFromPush)
                context?.startActivity(this)
            }
        }

        @JvmStatic
        fun start(context: Context?, msgID: Long?) {
            LogHelper.debug("messageDetail", "msgID = $msgID")
            Intent(context, MessageDetailActivity::class.java).apply {
                putExtra("msgID", msgID)
                putExtra("isFromPush", true)
                context?.startActivity(this)
            }
        }
    }

    override fun contentViewId(): Int = R.layout.activity_message_detail_layout

    override fun createViewModel(): MessageDetailVM = MessageDetailVM()

    override fun createLoadView(): LoadView? = mDataBinding.loadView

    override fun initData() {
        super.initData()

        mDataBinding.setViewModel(mViewModel)
        mDataBinding.loadView.setReloadListener {
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.shock_fail)
            loadMessageById(msgId)
        }

        handleIntent()
    }

    private fun handleIntent() {
        if (intent.getBooleanExtra("isFromPush", false)) {
            msgId = intent.getLongExtra("msgID", -1)
            loadMessageById(msgId)
        } else {
            bindIntentMessage()
        }
    }

    private fun bindIntentMessage() {
        // 获取传过来的值并解析
        try {
            val msg = intent.getParcelableExtra<SystemMsg>("message")
            mDataBinding.titleText.text = msg?.title
            // A missing message gives a createdAt of 0, so the time shows the epoch in the
            // device's default time zone.
            mDataBinding.timeText.text = dateFormat.format(Date((msg?.createdAt ?: 0) * 1000))
            mDataBinding.contentText.text = msg?.content

            // Marking read needs readStatus to be exactly false and a non-empty id string. Any
            // exception while reading or binding is only logged.
            if (msg?.readStatus == false) {
                val msgId = msg.id
                if (!TextUtils.isEmpty(msgId)) {
                    mViewModel.markAsRead(msgId)
                }
            }
        } catch (e: Exception) {
            LogHelper.debug("dot", "getData Exception:------> ${e.message}")
        }
    }

    private fun loadMessageById(msgId: Long) {
        // Ids of zero or below, including the -1 default, skip the request and leave the views
        // empty.
        if (msgId > 0) {
            mViewModel.loadMessageDetail(msgId) { info ->
                mDataBinding.titleText.text = info.title
                mDataBinding.timeText.text = dateFormat.format(Date(info.createdAt * 1000))
                mDataBinding.contentText.text = info.content
            }
        }
    }


}
