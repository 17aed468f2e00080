/*
 * Uploads a list of local works one at a time through a JavaScript upload service that runs in a
 * pooled WebView, then records each returned cloud id locally and on the server. uploadWorks
 * resets progress and calls init, which loads the service page; onPageFinished then starts
 * uploadNext. Each upload's callback goes to onUploadResponse, which writes the work to Realm and
 * saves it as a course or free work through workApi. Only a successful save advances index and
 * calls uploadNext again, so works upload strictly in sequence. The singleton's index,
 * currentWork, uploadWorks and uploadedIds hold progress between these calls, and the listener is
 * told of each step.
 */
package cn.melberix.android.kids.lite.module.ide.viewmodel

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.android.kids.lite.api.workApi
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.dbbridge.IdeJsBridge
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.UploadResp
import cn.melberix.android.kids.lite.module.main.data.CourseWork
import cn.melberix.android.kids.lite.module.main.data.FreeWork
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.subscribeCompletableIoMain
import cn.melberix.android.kids.lite.web.LegacyWebViewClient
import cn.melberix.android.kids.lite.web.PageFinishedListener
import cn.melberix.android.kids.lite.web.WebViewPool
import com.melberix.liu.block.bridge.CocosManager
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.event.NativeEV
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import wendu.dsbridge.X5DWebView

/**
 * 借助 WebView 中的服务批量上传作品
 */
object BatchUploader : PageFinishedListener {
    private const val TAG = "BatchUploader"

    private var activityHelper: IdeJsBridge? = null
    /**
     * Only one service page is kept: init destroys any previous WebView before obtaining a new one
     * from the pool.
     */
    private var webView: X5DWebView? = null
    private var webViewClient: LegacyWebViewClient? = null
    private var listener: UploadListener? = null


    /**
     * Position of the work being uploaded; it moves on only after a server save succeeds or a
     * duplicate is skipped, so after an error it still points at the failing work.
     */
    @JvmStatic
    var index = 0
        private set
    var currentWork: WorksRB? = null
        private set


    /**
     * Holds the caller's list by reference, so resetState's clear() also empties the list that was
     * passed to uploadWorks.
     */
    private var uploadWorks: MutableList<WorksRB> = mutableListOf()
    private val disposables = CompositeDisposable()
    /**
     * Local ids already sent in this batch, used to skip a work that appears twice in the queue.
     */
    private val uploadedIds = mutableListOf<String>()

    /**
     * Must run before any upload, because the page load it starts triggers onPageFinished, which
     * begins the queue; the isRegistered check stops a repeat call from registering twice.
     */
    fun init(ctx: Context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                .register(this)
        }
        CocosManager.setContext(AppContextHolder.getAppContext())
        // ctx must be an AppCompatActivity, because any other Context makes this cast throw.
        val bridge = IdeJsBridge(ctx as AppCompatActivity)
        activityHelper = bridge
        val jsApi = JsApi(bridge)
        webViewClient = LegacyWebViewClient(this)
        webView?.destroy()
        webView = WebViewPool.getInstance().obtainWebView(ctx)
        webView?.apply {
            this.addJavascriptObject(jsApi, null)
            setWebViewClient(this@BatchUploader.webViewClient)
        }
        webView?.loadUrl("file:///android_asset/webpage/index.html?api_env=production")
        LegacyWebViewClient.setAuthCookie("file:///android_asset/webpage/index.html?api_env=production")
    }

    /**
     * The listener is not cleared here; callers remove it separately with clearListener.
     */
    fun release() {
        resetState()
        webView?.destroy()
        webView = null
        webViewClient = null
        activityHelper = null
    }

    fun setListener(listener: UploadListener?) {
        this.listener = listener
    }

    fun clearListener() {
        this.listener = null
    }

    /**
     *  开始多条数据上传,初始化数据,外部调用
     */
    fun uploadWorks(ctx: Context, list: MutableList<WorksRB>) {
        // Progress is reset before init so that the coming onPageFinished starts from the first
        // work of the new list.
        index = 0
        currentWork = null
        uploadedIds.clear()
        uploadWorks = list
        init(ctx)
    }

    private fun resetState() {
        uploadedIds.clear()
        // Disposing pending server saves stops their callbacks from advancing index or calling
        // uploadNext after a reset.
        disposables.clear()
        ProjectBridge.cancelUpload()
        uploadWorks.clear()
        index = 0
    }

    /**
     * Recursive driver. With 3 works, the call made at index 3 fires onAllUploaded; an empty list
     * finishes on the first page load.
     */
    private fun uploadNext() {
        if (index == uploadWorks.size) {
            // 全部上传完成
            listener?.onAllUploaded()
            currentWork = null
            return
        }
        try {
            val work = uploadWorks[index].apply {
                LogHelper.verbose(TAG, "uploadProject index : $index | work: $this")
                currentWork = this
                listener?.onUploadStart(this)

                // 检查是否已上传，防止同一个作品多次上传
                if (uploadedIds.contains(this.id)) {
                    // 跳过
                    listener?.onUploadEnd(this)
                    index++
                    uploadNext()
                    return
                } else {
                    uploadedIds.add(this.id)
                }
            }
            // Reads the project file stored under the local id; any read failure falls into the
            // catch below.
            var bcmStr = FileUtils.readFileToString(ProjectPathUtils.projectFilePath(work.id))
            // The next work is not started here; only a successful server save in
            // onUploadResponse's chain calls uploadNext.
            ProjectBridge.uploadProject(
                workId = work.cloud_work_id,
                work_name = work.video_course_title ?: "",
                bcm = bcmStr,
                local_work_id = work.id
            ) { value: Any ->
                onUploadResponse(work, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.debug(TAG, e.localizedMessage)
            // release clears the queue and destroys the WebView, so the remaining works are
            // dropped and a new uploadWorks call is needed.
            release()
            listener?.onUploadException("上传逻辑异常: ${e.message}")

        }

    }

    /**
     * 上传项目服务响应,上传项目服务到云端，保存原地址
     * @param value 服务返回的 json 字符串
     */
    private fun onUploadResponse(work: WorksRB, value: Any) {
        // The service's reply is parsed from value's string form; destructuring takes the first,
        // third and fourth UploadResp components.
        val responseEntity = Gson().fromJson(value.toString(), UploadResp::class.java)
        val (success, _, cloudWorkId, previewUrl) = responseEntity
        LogHelper.verbose(TAG, "uploadProject:  $value")
        // 请求完服务后更新数据库，保存 cloudId
        if (success && cloudWorkId > 0) {
            work.cloud_work_id = cloudWorkId
            work.preview_url = previewUrl ?: ""
            // The Realm write result is only logged, and the server save below goes ahead whether
            // or not it succeeds.
            RealmDBHelper.getInstance().insertOrUpdate(work, object : RealmResult<WorksRB> {
                override fun onError(e: Throwable?) {
                    Log.e(
                        TAG, "onError: 更新数据库失败" + "index : $index ${e?.message}" +
                                " | $work"
                    )
                }

                override fun onSuccess(t: MutableList<WorksRB>) {
                    Log.d(
                        TAG, "onSuccess:" + "更新数据库成功," +
                                "更新条目:$index | $work"
                    )
                }

            })

            // Course works carry term, course, link, step and package ids plus the default bcm
            // url, while free works send only id, name, cover and times.
            if (work.isCourseWork()) {
                //保存云端的作品信息
                val courseWork = CourseWork().apply {
                    workId = cloudWorkId
                    termId = work.course_term_id
                    courseId = work.video_course_id.toInt()
                    // A null or non-numeric link id becomes null instead of throwing.
                    linkId = work.course_link_id?.toLongOrNull()
                    stepId = work.course_step_id
                    packageId = work.video_course_package_id.toInt()
                    workName = work.video_course_title
                    workCover = previewUrl
                    courseDefaultBcmUrl = work.bcm_url
                    // 课程作品本地创建时间
                    localCreateTime = work.create_time
                    localUpdateTime = work.update_time
                }
                try {
                    disposables.add(
                        workApi.saveCourseWorkCompletable(courseWork)
                            .subscribeCompletableIoMain().subscribe(
                            { onCourseWorkSaved(work) },
                            { e -> onCourseWorkError(work, e) }
                        )
                    )
                } catch (e: Exception) {

                }
            } else {
                val freeWork = FreeWork().apply {
                    workId = cloudWorkId
                    workName = work.video_course_title
                    workCover = previewUrl
                    // 自创作品本地创建时间
                    localCreateTime = work.create_time
                    localUpdateTime = work.update_time
                }
                try {
                    disposables.add(
                        workApi.saveFreeWorkCompletable(freeWork)
                            .subscribeCompletableIoMain().subscribe(
                            { onFreeWorkSaved(work) },
                            { onFreeWorkError(work, it) }
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            listener?.onUploadError("作品保存不成功: $value", work)
        }

    }

    /**
     * A successful course-work save reports the end, moves to the next index and continues the
     * chain.
     */
    private fun onCourseWorkSaved(work: WorksRB) {
        Log.d(TAG, "uploadWork: 课程作品开始更新数据库--------->$work")
        listener?.onUploadEnd(work)
        index++
        uploadNext()
    }

    /**
     * Leaves index unchanged and does not call uploadNext, so the batch halts on this work.
     */
    private fun onCourseWorkError(work: WorksRB, it: Throwable) {
        Log.d(TAG, "uploadWork: 请求中断--------->$work")
        listener?.onUploadError("课程作品上传失败: ${it.message}", work)
        Log.e(TAG, it.localizedMessage ?: "")
    }

    /**
     * Same continuation as onCourseWorkSaved, reached for free works.
     */
    private fun onFreeWorkSaved(work: WorksRB) {
        Log.d(TAG, "uploadWork: 自由作品开始更新数据库--------->$work")
        listener?.onUploadEnd(work)
        index++
        uploadNext()
    }

    /**
     * Like onCourseWorkError, this stops the chain without advancing index.
     */
    private fun onFreeWorkError(work: WorksRB, it: Throwable) {
        listener?.onUploadError("自由创作作品上传失败: ${it.message}", work)
        Log.d(TAG, "uploadWork:上传失败: ${it.message}")
        it.printStackTrace()
        Log.e(TAG, it.localizedMessage ?: "")
    }

    /**
     * 将原生事件转发给 WebView
     */
    @Subscribe
    fun onNativeEvent(ev: NativeEV) {
        // Passes the event's params as a single-element argument array, or null when params is
        // null, with ev.back as the handler callback.
        webView?.callHandler(ev.method, ev.params?.let { arrayOf(it) }, ev.back)
    }

    /**
     * The entry point of each batch; a failed page load reports onUploadException but leaves the
     * queue and WebView in place.
     */
    override fun onPageFinished(success: Boolean) {
        LogHelper.verbose(TAG, "onPageFinished")
        if (!success) {
            listener?.onUploadException("上传服务加载失败")
            return
        }
        //开始使用服务
        uploadNext()
    }


    /**
     * onUploadError reports one work whose chain has stopped, while onUploadException reports a
     * batch-wide failure such as a failed page load or an exception while starting an upload.
     */
    interface UploadListener {
        fun onUploadStart(work: WorksRB)
        fun onUploadEnd(work: WorksRB)
        fun onAllUploaded()
        fun onUploadException(msg: String)
        fun onUploadError(msg: String?, work: WorksRB)

    }

}
