package cn.melberix.android.kids.lite.module.main.data

/**
 * One work shown in the old home feed's works section (id, the view count recorded for it); a
 * tap routes to router.
 */
data class HomeWorksItemBean(
    val id: String?,
    val imageUrl: String?,// 作品封面
    val title: String?,
    val authorName: String?,
    val authorAge: String?,
    val playCount: String?,
    val router: String?,
)
