package cn.melberix.android.kids.lite.module.mine.data

/**
 * One entry of the POST /message/read body: the message (or message kind) marked as read.
 */
data class MessageStateBean(
    val id: String
)
