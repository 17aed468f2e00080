/*
 * Carries a tab's title and modules, parcelable via Parcelize for passing through Bundles.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeTabBean(
    val modules: List<Module>,
    val title: String
) : Parcelable
