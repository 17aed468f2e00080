/*
 * Holds three optional feedback fields, all null until set.
 */
package cn.melberix.android.kids.lite.module.mine.data

class FeedBackBean(
    var logUrl: String? = null,
    var questionPicUrl: String? = null,
    var questionContent: String? = null
)
