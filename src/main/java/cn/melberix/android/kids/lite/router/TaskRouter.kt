/*
 * Opens TaskActivity when a context is given and ignores the uri.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.mine.ui.TaskActivity

class TaskRouter : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        if (context != null) {
            TaskActivity.start(context)
        }
    }

}
