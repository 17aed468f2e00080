/*
 * Takes a save result as a Boolean and applies the cloud id, preview URL and update time from its
 * constructor to the activity's work record only when that result is true.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV

import org.greenrobot.eventbus.EventBus

/**
 * 保存成功时写入云端作品信息，之后更新本地作品并退出IDE
 */
class WorkSaveCallback(
    private val activity: CoopIDEActivity,
    private val cloudWorkId: Long,
    private val previewUrl: String?,
    private val updateTime: Long
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            // mWorksRB must be non-null here, or the !! throws before anything is stored or
            // posted.
            activity.mWorksRB!!.`realmSet$cloud_work_id`(cloudWorkId)
            activity.mWorksRB!!.`realmSet$preview_url`(previewUrl)
            activity.mWorksRB!!.`realmSet$update_time`(updateTime)
        }
        // Runs on failure too, so the record is stored without the new values and the exit event
        // is still posted.
        RealmDBHelper.getInstance().insertOrUpdate(activity.mWorksRB)
        EventBus.getDefault().post(ExitIDEEV())
    }
}
