/*
 * Builds the AchievementApi service once, the first time this object is accessed.
 */
package cn.melberix.android.kids.lite.module.achievement

import cn.melberix.android.kids.lite.api.HttpManager

object AchievementApiHolder {
    val api: AchievementApi = HttpManager.getInstance().getService(AchievementApi::class.java)
}
