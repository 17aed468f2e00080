/*
 * Sends learning achievements to the server, limited to one upload per minute for each user and
 * achievement type. recordAchievement keeps a JSON AchievementRecord in AppPrefs under that key.
 * It either adds new counts to the stored record or folds them into the bean and calls
 * uploadRecord. RecordUploadCallback then rewrites the same record once the request ends.
 * reportMathStep is a separate fire-and-forget upload of a math answer.
 */
package cn.melberix.android.kids.lite.utils

import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.ide.data.AchievementRecord
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.math.model.MathStepFinishAnswerBean
import com.google.gson.Gson
import okhttp3.ResponseBody

/**
 * 成就上报
 */
object AchievementReporter {
    /**
     * A null bean sends nothing. Otherwise the bean goes out as a Gson JSON string, and both the
     * result and any error are ignored.
     */
    fun reportMathStep(answerBean: MathStepFinishAnswerBean?) {
        if (answerBean != null) {
            HttpManager
                .getInstance()
                .getService(MainApi::class.java)
                .uploadUserAnswer(Gson().toJson(answerBean))
                .compose(RxSchedulers.applySchedulers())
                .subscribe({ }, { })
        }
    }

    /**
     * 成就上报结果回调，更新本地记录
     */
    private class RecordUploadCallback(private val bean: IDERecordBean, private val timestamp: Long, private val key: String) : HttpResponseObserver<ResponseBody>() {
        /**
         * Adds the failed upload's count back onto whatever is stored now, so the next upload
         * carries it. For example, if 5 was uploaded and 1 was recorded meanwhile, this stores 6
         * with the upload timestamp.
         */
        override fun onFailure(code: Int, msg: String) {
            val record = storedRecord()
            record.num += bean.num
            val achievementRecord = AchievementRecord(bean.type, record.num, timestamp)
            AppPrefs.putString(key, achievementRecord.toJson())
        }

        /**
         * When nothing is stored, this returns a zero-count record. On a first upload nothing is
         * stored yet, so a success leaves count 0.
         */
        private fun storedRecord(): AchievementRecord {
            val stored = AppPrefs.getString(key, "")
            return if (stored.isNullOrEmpty()) AchievementRecord(bean.type, 0, timestamp) else AchievementRecord.fromJson2(stored)
        }

        override fun onSuccess(result: ResponseBody?) {
            // On success, only counts recorded since the upload started are kept, and the
            // timestamp is kept, which starts a new 1-minute window.
            val achievementRecord = AchievementRecord(bean.type, storedRecord().num, timestamp)
            AppPrefs.putString(key, achievementRecord.toJson())
        }
    }

    fun uploadRecord(key: String, currentTimeMillis: Long, bean: IDERecordBean) {
        HttpManager
            .getInstance()
            .getService(MainApi::class.java)
            .uploadAchievement(bean)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(RecordUploadCallback(bean, currentTimeMillis, key))
    }

    /**
     * 上报成就的限制：
     *   1. 如果用户未上传过此成就，则直接上传成就并记录
     *   2. 如果用户之前已经有上传过成就，但是离最近一次的上传时间在1分钟内，那么这次的成就也只是记录下来，并没有真的上传
     *   3. 如果用户之前已经有上传过成就，而且离最近一次的上传时间已经超过了1分钟，那么就会和之前的成就数量合并后上传
     */
    fun recordAchievement(bean: IDERecordBean) {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            return
        }

        // 成就：用户id + 类型
        val key = MelbeRixAccountHelper.getUserId().toString() + bean.type

        // 个人成就数据持久化
        val achievementRecord = AppPrefs.getString(key, "")

        // 记录的时间
        val currentTimeMillis = System.currentTimeMillis()

        // 如果存储中内容是空的，则是第一次上传某一类型的成就，直接上传
        if (achievementRecord.isNullOrEmpty()) {
            uploadRecord(key, currentTimeMillis, bean)
        } else {
            // Example: stored {num 3, timeStamp T} and a bean with num 2 at T+70 s. Since 70000 ≥
            // 60000, the bean becomes 5, storage resets to 0 at T+70 s, and 5 is uploaded. At T+30
            // s, the stored num would simply become 5.
            val record = AchievementRecord.fromJson2(achievementRecord)
            // 如果本地缓存的成就记录是超过1分钟的，要先把之前的成就先上传
            if (currentTimeMillis - record.timeStamp >= 1 * 60 * 1000) {
                bean.num += record.num
                // The caller's bean has already been changed above. Resetting storage before the
                // request lets calls within the next minute collect apart from the in-flight
                // total.
                AppPrefs.putString(key, AchievementRecord(bean.type, 0, currentTimeMillis).toJson())
                uploadRecord(key, currentTimeMillis, bean)
            } else {
                record.num += bean.num
                AppPrefs.putString(key, record.toJson())
            }
        }
    }
}
