package cn.melberix.android.kids.lite.utils

import org.json.JSONObject

/** Reports a click on a link of a home/explore tab (the tab, the address it routed to, the card's title). */
object UrlClickReporter {
    fun reportTabUrlClick(tabId: String?, url: String?, title: String? = null) {
        val param = JSONObject().put("tab_id", tabId).put("url", url)
        if (title != null) param.put("title", title)
        EventTracker.trackEvent("tab_url_click", param)
    }
}
