/*
 * Starts MineOrderActivity when a context is given; the uri is not read, and a null context does
 * nothing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.melberix.android.kids.lite.module.parentcenter.view.MineOrderActivity

class MineOrderRouter : UriHandler {
    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            context.startActivity(Intent(context, MineOrderActivity::class.java))
        }
    }

}
