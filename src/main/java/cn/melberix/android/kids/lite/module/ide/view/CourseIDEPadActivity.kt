/*
 * Pad variant of the course IDE screen that adds only a launcher, which packs the course, media
 * and tab into Intent extras under the keys "data", "media" and "tab".
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean

class CourseIDEPadActivity : CourseIDEActivity() {

    companion object {

        @JvmStatic
        fun startActivity(context: Context, courseBean: CourseIDE, mediaBean: MediaBean, tab: String) {
            val intent = Intent(context, CourseIDEPadActivity::class.java)
            intent.putExtra("data", courseBean)
            intent.putExtra("media", mediaBean)
            intent.putExtra("tab", tab)
            context.startActivity(intent)
            // Only an Activity can override its transition, so a launch from a plain Context keeps
            // the default animation.
            if (context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }

}
