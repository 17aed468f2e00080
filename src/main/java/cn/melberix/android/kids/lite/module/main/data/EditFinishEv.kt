package cn.melberix.android.kids.lite.module.main.data

/**
 * 编辑完成的事件
 *
 */
class EditFinishEv(val type: Int)
