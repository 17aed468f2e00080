/*
 * Holds a banner resource URL and a router, either of which may be null.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeBannerItemBean(val resourceUrl: String?, val router: String?)
