/*
 * Opens OpenCourseActivity for the group_id query parameter.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.main.view.OpenCourseActivity

/**
 * description 公开课详情
 */
class OpenCourseRouter : UriHandler {
    /**
     * Only a null context reaches the failure log; a missing group_id or a null uri returns
     * quietly without logging.
     */
    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            val groupId = uri?.getQueryParameter("group_id") ?: return
            OpenCourseActivity.start(it, groupId)
            return
        }
        LogHelper.debug("OpenClassRouter", "router fail~")
    }
}
