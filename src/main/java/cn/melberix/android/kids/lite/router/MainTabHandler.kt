/*
 * Opens MainActivity with MAIN_TAB_INDEX set to 1 as an extra and ignores the URI.
 * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.melberix.android.kids.lite.module.main.view.MainActivity

class MainTabHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            val intent = Intent(it, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("MAIN_TAB_INDEX", 1)
            it.startActivity(intent)
        }
    }
}
