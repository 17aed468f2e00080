package cn.melberix.android.kids.lite.module.main.data

/**
 * 单卡片
 */
data class ArtifactSingleCardBean(
    val imageUrl: String?,
    val id: String?,
    val router: String?,
    val title: String?,
    val more: ArtifactSingleCardMoreBean?
)
