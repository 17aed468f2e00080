package cn.melberix.android.kids.lite.module.mine.data

/**
 * 消息已读
 *
 * @param id 已处理消息id
 */
class MessageReadEv(var id: String)
