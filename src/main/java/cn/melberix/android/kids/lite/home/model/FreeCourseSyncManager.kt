/*
 * 首页Model的免费课同步: uploads locally stored free-course works one at a time and then submits one batch
 * of course records. findFreeCourseDB loads rows into dbList and sends POST_FREE with index 0 to a
 * handler on a private HandlerThread. Each POST_FREE handles the item at that index, and when its
 * upload callback finishes it posts the next index, so at most one upload is in flight at a time.
 * Every item is appended to idList whether or not its upload succeeded. An out-of-range index
 * switches to POST_RECORD, which sends idList in one request; on success, a SyncWorkFreeEvent is
 * posted on EventBus.
 */
package cn.melberix.android.kids.lite.home.model

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.FreeCourseDB
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.main.data.FreeCourseRecord
import cn.melberix.android.kids.lite.module.main.data.FreeCourseRequest
import cn.melberix.android.kids.lite.module.main.data.FreeCourseResponse
import cn.melberix.android.kids.lite.module.main.data.HomeAdsBean
import cn.melberix.android.kids.lite.module.main.data.SyncWorkFreeEvent
import cn.melberix.android.kids.lite.utils.ImageLoader2 as ImageLoader
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 * 首页Model，封装首页的接口请求与本地数据库操作
 * 包括首页广告请求，免费课同步操作
 */
class FreeCourseSyncManager : BaseRepository() {
    /**
     * 子线程，处理免费课同步逻辑
     */
    private val handlerThread = HandlerThread("mainModelHandlerThread").apply {
        // The thread must be started before handler below reads handlerThread.looper; a
        // HandlerThread that is not running returns a null looper.
        start()
    }
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(handlerThread.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                Mode.POST_FREE -> {
                    val size = dbList.size
                    // Walks dbList by index: with 3 rows, arg1 values 0, 1 and 2 each upload one
                    // row, and arg1 3 falls outside 0 until 3 and triggers POST_RECORD.
                    if (msg.arg1 in 0 until size) {
                        postFreeCourseRequest(dbList[msg.arg1], msg.arg1)
                    } else {
                        sendMessage(Mode.POST_RECORD, 0)
                    }
                }

                //免费课记录同步
                Mode.POST_RECORD -> {
                    // Skips the record request when nothing was collected.
                    if (idList.size != 0) {
                        postFreeCourseRecord(idList)
                    }
                }
            }
        }
    }

    /**
     * Quitting ends the looper, so messages sent afterwards are not delivered. The thread is
     * created only when the object is built, so a stopped manager cannot resume syncing.
     */
    fun stopThread() {
        handlerThread.quit()
    }

    /**
     * 请求首页广告
     */
    fun loadHomeAds(observer: HttpResponseObserver<HomeAdsBean>) {
        val t = commonService.getHomePopAds()
        t.compose(RxSchedulers.compose()).subscribe(observer)
    }

    /**
     * dbList holds the rows read from the database for the current run. idList collects each
     * processed row, including ones whose upload was skipped or failed, for the record sync.
     */
    val dbList = ArrayList<FreeCourseDB>()
    val idList = ArrayList<FreeCourseDB>()

    fun sendMessage(what: Int, arg1: Int) {
        // Message.obtain takes a message from the system pool instead of allocating a new one.
        val message = Message.obtain()
        message.what = what
        message.arg1 = arg1
        handler.sendMessage(message)
    }

    fun findFreeCourseDB() {
        dbHelper.findFreeCourse(object : RealmResult<FreeCourseDB> {
            override fun onSuccess(list: MutableList<FreeCourseDB>?) {
                // A null or empty result returns early without sending a message, so no sync
                // starts and the lists keep their previous contents.
                if (list == null || list.isEmpty()) {
                    return
                }
                // Both lists are cleared first so that running again does not carry over rows from
                // an earlier run.
                dbList.clear()
                idList.clear()
                dbList.addAll(list)
                sendMessage(Mode.POST_FREE, 0)
            }

            // A database error is ignored, and no sync starts.
            override fun onError(error: Throwable?) {
            }
        })
    }

    /**
     * 免费课提交
     */
    fun postFreeCourseRequest(db: FreeCourseDB, index: Int) {
        // A row without work_bcm_url is not uploaded; it still goes into idList with its existing
        // work_id_online, and the chain moves to the next index.
        if (db.work_bcm_url.isNullOrEmpty()) {
            idList.add(db)
            sendMessage(Mode.POST_FREE, index + 1)
            return
        }

        // Both URLs are passed through ImageLoader.encodeUrl before being sent.
        val model = FreeCourseRequest(
                ImageLoader.encodeUrl(db.work_bcm_url),
                ImageLoader.encodeUrl(db.work_preview_url)
        )

        // Both subscribing and observing happen on io threads, so the callbacks below run there.
        // They only append to idList and post the next index back to the handler thread. The
        // returned Disposable is not kept.
        commonService.submitFreeCourse(model).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(object : HttpResponseObserver<FreeCourseResponse>() {
            override fun onSuccess(response: FreeCourseResponse?) {
                //免费课回调
                if (response != null) {
                    // A null response leaves work_id_online as it was, and the row is still
                    // recorded below.
                    db.work_id_online = response.work_id
                }
                idList.add(db)
                sendMessage(Mode.POST_FREE, index + 1)
            }

            // A failed upload still advances the chain, so one error does not stop the remaining
            // rows or the final record sync.
            override fun onFailure(code: Int, msg: String) {
                idList.add(db)
                sendMessage(Mode.POST_FREE, index + 1)
            }
        })
    }

    /**
     * 免费课记录提交
     */
    fun postFreeCourseRecord(array: List<FreeCourseDB>): Disposable {
        // Builds one FreeCourseRecord per row, in list order, from its online work id, term id,
        // course id and study status.
        val ids = ArrayList<FreeCourseRecord>()
        for (data in array) {
            ids.add(FreeCourseRecord(data.work_id_online, data.term_id, data.course_id, data.study_status))
        }

        return commonService.syncFreeCourseRecords(ids).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeWith(RecordSyncSubscriber())
    }

    class RecordSyncSubscriber : HttpResponseObserver<ResponseBody>() {
        override fun onSuccess(body: ResponseBody?) {
            // Only a successful record sync posts the event; the response body is not read, and
            // failures are ignored.
            EventBus.getDefault().post(SyncWorkFreeEvent())
        }

        override fun onFailure(code: Int, msg: String) {
        }
    }

    companion object {
        /**
         * Message what codes for the handler; they only need to be distinct from each other.
         */
        object Mode {
            /**
             * 免费课上传
             */
            const val POST_FREE = 16

            /**
             * 免费课记录上传
             */
            const val POST_RECORD = 17
        }
    }
}
