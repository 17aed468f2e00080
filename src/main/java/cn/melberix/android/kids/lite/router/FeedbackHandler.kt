/*
 * Starts UserFeedBackActivity with a plain explicit intent when a context is given; the URI is
 * ignored and no extras are passed.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.melberix.android.kids.lite.module.mine.ui.UserFeedBackActivity

class FeedbackHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {

        context?.let {
            it.startActivity(Intent(it, UserFeedBackActivity::class.java))
        }
    }
}
