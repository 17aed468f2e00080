/*
 * Opens AchievementActivity for any link when a context is present; a null context does nothing
 * and the URI is ignored.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.achievement.AchievementActivity

class AchievementHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {

        context?.let {
            AchievementActivity.start(it)
        }
    }
}
