/*
 * Callback run with a save result. On success it copies the cloud id, preview URL and update time
 * into the activity's works record. In every case it then writes that record to Realm and posts
 * ExitIDEEV.
 */
package cn.melberix.android.kids.lite.module.ide.view

import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.ide.data.ExitIDEEV
import org.greenrobot.eventbus.EventBus

class WorksSaveCallback(
    private val activity: CoopIDEActivity,
    private val cloudWorkId: Long,
    private val previewUrl: String,
    private val updateTime: Long
) : (Boolean) -> Unit {
    fun saveWork(isSaved: Boolean) {
        if (isSaved) {
            // mWorksRB!! throws if the activity's record is null.
            activity.mWorksRB!!.cloud_work_id = cloudWorkId
            activity.mWorksRB!!.preview_url = previewUrl
            activity.mWorksRB!!.update_time = updateTime
        }
        RealmDBHelper.getInstance().insertOrUpdate(activity.mWorksRB)
        EventBus.getDefault().post(ExitIDEEV())
    }

    override fun invoke(isSaved: Boolean) {
        saveWork(isSaved)
    }

}
