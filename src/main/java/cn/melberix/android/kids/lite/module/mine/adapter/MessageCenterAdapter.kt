/*
 * Shows system messages as cards with title, date and content. It marks where older messages start
 * with a history divider and adds a note under the last card. setMessages replaces the list and
 * computes the divider index. Binding then fills each card and defers the content check until the
 * text view has laid out. That check decides whether a look-detail row appears and whether the
 * card is clickable, and stores the result on the message itself. A tap plays a sound, opens the
 * router link or the detail screen, and records the read state both on the item and in
 * viewModel.readStates.
 */
package cn.melberix.android.kids.lite.module.mine.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.date.DateUtils2
import cn.melberix.android.kids.lite.module.mine.data.SystemMsg
import cn.melberix.android.kids.lite.module.mine.ui.MessageDetailActivity
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageCenterVM
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 描述：消息中心 adapter
 */
class MessageCenterAdapter(val context: Context, val viewModel: MessageCenterVM) :
    RecyclerView.Adapter<MessageCenterAdapter.MessageCenterHolder>() {
    /**
     * Uses the device's default locale and time zone; it is created once and reused by every bind.
     */
    private val dateFormat: SimpleDateFormat
    private var messages: MutableList<SystemMsg> = mutableListOf()
    /**
     * Index of the first message not from today, or -1. It is set by setMessages and compared
     * during binding to show the history divider.
     */
    private var historyBoundaryIndex = -1

    init {
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    /**
     * Messages are scanned from index 0, and historyBoundaryIndex becomes the first one not
     * created today. For example, today, today, yesterday gives 2. If every message is from today,
     * or the list is empty, it is -1.
     */
    fun setMessages(data: MutableList<SystemMsg>) {
        // The list is kept by reference, not copied, so later changes by the caller show up here
        // without a notify.
        messages = data
        historyBoundaryIndex = -1
        //计算出“历史消息”的位置
        val count = messages.size
        if (count > 0) {
            var index = 0
            do {
                //判断创建时间是否是今天
                if (DateUtils2.isToday(messages[index].createdAt * 1000)) {
                    index++
                } else {
                    historyBoundaryIndex = index;
                    break
                }
            } while (index < count)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageCenterHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_message_mine, parent, false)
        return MessageCenterHolder(view)
    }

    override fun onBindViewHolder(holder: MessageCenterHolder, position: Int) {
        // The position is stored on the view's tag and read straight back, so dbPosition always
        // equals position.
        holder.itemView.tag = position
        val dbPosition = holder.itemView.tag as Int
        // Only the last card shows the six-month note.
        if (dbPosition == messages.size - 1) {
            holder.sixMonthTextView.visibility = View.VISIBLE
        } else {
            holder.sixMonthTextView.visibility = View.GONE
        }

        val header = messages[dbPosition]
        holder.titleView.text = header.title
        holder.dateView.text = dateFormat.format(Date(header.createdAt * 1000L))

        // Posting waits until the content view has been laid out so its Layout and ellipsis count
        // are available; before that the layout may be null and the text would count as fully
        // shown.
        holder.contentView.post { bindMessage(header, holder, dbPosition) }
        //根据消息的阅读与未读 改变字体颜色
        if (!header.readStatus) {
            holder.titleView.setTextColor(context.resources.getColor(R.color.color_black_1F1F1F))
            holder.contentView.setTextColor(context.resources.getColor(R.color.color_gray_555555))
        } else {
            holder.titleView.setTextColor(context.resources.getColor(R.color.color_gray_666666))
            holder.contentView.setTextColor(context.resources.getColor(R.color.color_gray_888888))
        }

        // With a boundary of 2, only the third card shows the history line; with -1, none do.
        if (dbPosition == historyBoundaryIndex) {
            holder.historyLineGroup.visibility = View.VISIBLE
        } else {
            holder.historyLineGroup.visibility = View.GONE
        }
    }

    private fun bindMessage(message: SystemMsg, holder: MessageCenterHolder, position: Int) {
        val router = message.router
        holder.contentView.text = message.content
        // An ellipsis count above zero on the last line means the text is cut off; a null layout
        // counts as fully shown.
        val layout = holder.contentView.layout
        //判断textview 文本内容是否已经全部展示完成
        if ((layout?.getEllipsisCount(holder.contentView.lineCount - 1) ?: 0) > 0) {
            //判断文本内容是否全部展示完成
            holder.lookDetailLayout.visibility = View.VISIBLE
            // Cut-off text shows the detail link and makes the card clickable even when there is
            // no router.
            holder.sixMonthDataText.visibility = View.GONE

            //没展示完成，就让该消息可点击
            message.clickable = true
        } else {
            holder.sixMonthDataText.visibility = View.VISIBLE
            holder.lookDetailLayout.visibility = View.GONE
            // Fully shown text is clickable only when there is a router to open.
            message.clickable = !TextUtils.isEmpty(router)
        }
        holder.messageCard.setOnClickListener(View.OnClickListener {
            // clickable is read at tap time, so it reflects the most recent bind of this message.
            if (message.clickable == false) {
                return@OnClickListener
            }
            SoundPoolManager.instance.playDefault(R.raw.esay_swipe)
            if (!TextUtils.isEmpty(router)) {//跳转路由信息
                routeUrl(context, router)
            } else {
                // Opens the detail screen with the message at the position this card was bound to.
                MessageDetailActivity.start(context, messages[position])
            }

            //更新数据源和页面，记录已读
            if (message.readStatus == false) {
                message.readStatus = true
                notifyItemChanged(position)
                viewModel.readStates[message.id] = true
            }
        })
    }

    inner class MessageCenterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.item_message_title)
        val contentView: TextView = itemView.findViewById(R.id.item_message_content)
        val dateView: TextView = itemView.findViewById(R.id.message_date_text)
        val lookDetailLayout: LinearLayout = itemView.findViewById(R.id.look_detail_layout)
        val messageCard: ShadowFrameLayout = itemView.findViewById(R.id.message_card_layout)
        val historyLineGroup: Group = itemView.findViewById(R.id.history_line_group)
        /**
         * Toggled opposite to lookDetailLayout in bindMessage.
         */
        val sixMonthDataText: View = itemView.findViewById(R.id.bottom_line)
        val sixMonthTextView: TextView = itemView.findViewById(R.id.show_six_month_data_text)
    }
}
