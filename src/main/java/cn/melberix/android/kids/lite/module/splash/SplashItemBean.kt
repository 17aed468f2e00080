/*
 * Holds one splash entry: resource and router addresses, show flag, id, name and start time, all
 * nullable.
 */
package cn.melberix.android.kids.lite.module.splash

data class SplashItemBean(
    val resourceUrl: String?, //资源地址
    val router: String?,//跳转地址
    val show: Boolean? = false,
    val id: String?,
    val name: String?,
    val startTime: Long?//开始时间
)
