/*
 * Launches ArtifactHorizontalScreenActivity whenever a context is supplied, ignoring the URI; with
 * a null context the call does nothing.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.main.view.ArtifactHorizontalScreenActivity

class ArtifactHandler : UriHandler {

    override fun handle(context: Context?, uri: Uri?) {
        context?.let {
            ArtifactHorizontalScreenActivity.start(it)
        }
    }
}
