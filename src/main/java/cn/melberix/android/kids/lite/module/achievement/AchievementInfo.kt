/*
 * Parcelable record of one achievement, where the Int status is matched against the Status codes
 * 0, 1 and 2 and, being var, can be changed in place.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AchievementInfo(
    val id: Long,
    val describe: String,
    val grayIconUrl: String,
    val iconUrl: String,
    val title: String,
    var status: Int,
    val router: String,
    val completionTime: Long,
    val describeAudioUrl: String,
    val ranking: Long,
    val collectionTime: Long,
    val titleAudioUrl: String,
) : Parcelable {
    enum class Status(val value: Int) {
        UNDONE(0),
        RECEIVING(1),
        RECEIVED(2),
    }
}
