/*
 * Describes one top bar entry: its icon, title and router target, each nullable.
 */
package cn.melberix.android.kids.lite.module.main.data

data class HomeTopBarItemBean(
    val icon: String?,
    val title: String?,
    val router: String?,
)
