/*
 * A titled group of cards with an optional 'more' entry.
 */
package cn.melberix.android.kids.lite.module.main.data

data class ArtifactMultiCardBean(
    val id: String?,
    val title: String?,
    val listItem: List<ArtifactMultiCardItemBean>?,
    val more: ArtifactSingleCardMoreBean?
)
