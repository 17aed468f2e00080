/*
 * A plain holder for a home ad, in which every field may be null.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeAdsBean(val picUrl: String?, val router: String?, val name: String?, val id: String?, val startTime: Long?)
