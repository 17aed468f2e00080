/*
 * Holds an achievement record and converts it to and from JSON with Gson, creating a new Gson
 * instance on each call.
 */
package cn.melberix.android.kids.lite.module.ide.data

import com.google.gson.Gson

data class AchievementRecord(
    var type: String,
    var num: Long,
    var timeStamp: Long
) {
    companion object {

        fun fromJson2(record: String): AchievementRecord {
            return Gson().fromJson(record, AchievementRecord::class.java)
        }
    }

    fun toJson(): String {
        return Gson().toJson(this)
    }
}
