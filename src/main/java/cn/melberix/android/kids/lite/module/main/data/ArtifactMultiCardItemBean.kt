/*
 * One card in a multi-card group: name, image URL, router.
 */
package cn.melberix.android.kids.lite.module.main.data

data class ArtifactMultiCardItemBean(
    val name: String?,
    val imageUrl: String?,
    val router: String?
)
