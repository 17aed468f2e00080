/*
 * The 'more' entry used by single and multi cards.
 */
package cn.melberix.android.kids.lite.module.main.data

data class ArtifactSingleCardMoreBean(
    val title: String?,
    val router: String?,
    val icon: String?
)
