package cn.melberix.android.kids.lite.module.ide.data

/**
 * 分享报告的事件
 */
class ShareReportEvent
