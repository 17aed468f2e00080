/*
 * Route target that ignores its context and uri and does nothing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri

class NoopRouter : UriHandler{
    override fun handle(context: Context?, uri: Uri?) {
        //do nothing
    }

}
