/*
 * Holds one section's title, optional top block and sub-items.
 */
package cn.melberix.android.kids.lite.module.main.data

data class ArtifactItemBean(
    val title: String?,
    val top: ArtifactTopBean?,
    val subList: List<ArtifactSubItemBean>?
)
