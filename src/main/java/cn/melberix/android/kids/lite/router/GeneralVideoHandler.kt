/*
 * Plays the video named by the link's url query parameter in GeneralVideoActivity; a null context,
 * null uri or missing url does nothing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.common.ui.GeneralVideoActivity

class GeneralVideoHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {

        context?.let {
            val url = uri?.getQueryParameter("url") ?: return
            GeneralVideoActivity.start(it, url)
        }
    }

}
