package cn.melberix.android.kids.lite

import android.content.Context
import android.net.Uri
import cn.melberix.android.kids.lite.module.main.view.MainActivity

/*
 * Where the login and binding screens lead when they are left: home, or back to the link that
 * sent the user to log in.
 */

/** Opens the main screen on its home tab. */
fun openHome(context: Context?) {
    context?.let { MainActivity.start(it, 0) }
}

/** Leaves an unfinished login flow (the user backs out of it) for the main screen. */
fun finishLogin(context: Context?) {
    openHome(context)
}

/**
 * Going back from a screen opened on the way to [uri]: a link with a route is opened first and
 * [back] runs after it; a link with no route only runs [back].
 */
fun checkBackRoute(context: Context?, uri: Uri, back: () -> Unit) {
    if (getRoutes().containsKey(uri.path)) {
        navigate(context, uri) { back() }
    } else {
        back()
    }
}

/** routeUri for a link the app holds: a valid link is opened, then [callback] runs; any other link only runs it. */
fun routeUriWithCallback(context: Context?, uri: Uri, callback: () -> Unit) {
    if (isValidScheme(context, uri, uri.toString())) {
        navigate(context, uri) { callback() }
    } else {
        callback()
    }
}
