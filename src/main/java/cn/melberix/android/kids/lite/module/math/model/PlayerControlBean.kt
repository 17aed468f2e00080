/*
 * Carries a playback segment's start, end, action and total length as nullable Strings, with no
 * JSON helper.
 */
package cn.melberix.android.kids.lite.module.math.model

class PlayerControlBean {
    /**
     * 开始时间
     */
    var startPoint: String? = null

    /**
     * 结束时间
     */
    var endPoint: String? = null

    /**
     * 动作
     */
    var actType: String? = null

    /**
     * 视频总时长
     */
    var courseLength: String? = null

}
