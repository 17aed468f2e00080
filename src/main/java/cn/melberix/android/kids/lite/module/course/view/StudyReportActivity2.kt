/*
 * Opens a study report web page in CommonWebActivity2 and adds StudyReportJS to its web view,
 * passing null as the namespace. start puts the url, the course title text, the show-title flag
 * and the title token into the intent extras.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.content.Intent
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.web.CommonWebActivity2

class StudyReportActivity2 : CommonWebActivity2() {
    override fun addJavascriptMapObject() {
        dWebView.addJavascriptObject(StudyReportJS(this), null)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String, isShowTitle: Boolean = true, titleToken: String?) {
            LogHelper.debug("StudyReportActivity2", "start")
            val intent = Intent(context, StudyReportActivity2::class.java)
            intent.putExtra("url", url)
            intent.putExtra(
                "title",
                context.getString(R.string.module_course_title)
            )
            intent.putExtra("is_show_title", isShowTitle)
            intent.putExtra("key_title_token", titleToken)
            context.startActivity(intent)
        }
    }
}
