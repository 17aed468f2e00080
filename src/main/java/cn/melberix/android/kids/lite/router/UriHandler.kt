/*
 * Contract for router handlers: each one receives a nullable context and uri and acts on them.
 */
package cn.melberix.android.kids.lite.router

import android.content.Context
import android.net.Uri

interface UriHandler {
    fun handle(context: Context?, uri: Uri?)
}
