/*
 * Sends user feedback made of a text, optional pictures and, for logged-in users, a zipped log
 * folder: each file is uploaded to Qiniu storage with its own token from MainApi, then a
 * FeedBackBean holding the resulting URLs is posted. submitFeedBack checks the length, resets the
 * counters and counts the files into totalUploadCount. Each successful Qiniu callback increments
 * uploadedCount and calls postWhenAllUploaded, which sends the bean only when the two counts
 * match. Any failure shows a toast, ends the loading state and clears the registered
 * subscriptions. It also sets uploadCancelled, which the Qiniu cancellation signal reads, and
 * onCleared sets the same flag.
 */
package cn.melberix.android.kids.lite.module.mine.viewmodel

import android.text.TextUtils
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.mine.data.FeedBackBean
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.CompressUtil
import cn.melberix.android.kids.lite.utils.LogUploader
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.QiniuUploads
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class UserFeedBackVM : BaseViewModel2() {

    /**
     * Read by submitFeedBack as the text length; null is treated as zero.
     */
    val contentLength = ObservableField<Int>()
    /**
     * Empty entries are skipped when counting, requesting tokens and deleting files.
     */
    val picPaths = mutableListOf<String>()
    private var questionContent: String? = null

    private val uploadManager = QiniuUploads.newUploadManager()
    /**
     * Incremented once per successful Qiniu upload and compared against totalUploadCount.
     */
    private var uploadedCount = AtomicInteger(0)
    /**
     * Non-empty picture paths plus one when a log zip exists; for example, two pictures and a log
     * give 3.
     */
    private var totalUploadCount = 0
    /**
     * Returned by the cancellation lambda in UploadOptions; reset to false at each submit.
     */
    private var uploadCancelled = false
    val submitSuccessLiveData = MutableLiveData<Boolean>()
    /**
     * Replaced on every submit so URLs from an earlier attempt do not carry over.
     */
    private var feedBack: FeedBackBean = FeedBackBean()

    /**
     * Only this text is copied into the bean; the length check uses contentLength instead.
     */
    fun setQuestionContent2(content: String?) {
        questionContent = content
    }

    fun submitFeedBack() {
        SoundPoolManager.instance.playDefault(R.raw.wav_click)
        val contentLength = contentLength.get() ?: 0
        // Only lengths from 1 to 500 pass; 0 or 501 show a toast and return before any state is
        // touched.
        if (contentLength > 500) {
            ToastHelper.showResStyled(R.string.feedback_page_content_cant_more_than_500)
            return
        }
        if (contentLength == 0) {
            ToastHelper.showResStyled(R.string.feedback_page_content_is_empty)
            return
        }

        // Per-submit state is reset before launching so a resubmission starts its counts from
        // zero.
        feedBack = FeedBackBean()
        feedBack.questionContent = questionContent
        loadState.value = LoadState.LOADING
        uploadCancelled = false
        totalUploadCount = 0
        uploadedCount.set(0)
        picPaths.forEach {
            if (!TextUtils.isEmpty(it)) {
                totalUploadCount++
            }
        }

        var localLogPath = ""

        // Runs on Default; the log zipping in checkLogPath switches to IO.
        viewModelScope.launch(Dispatchers.Default) {
            if (MelbeRixAccountHelper.isLoggedIn()) {
                localLogPath = checkLogPath()
                if (!TextUtils.isEmpty(localLogPath)) {
                    LogHelper.info("dot", "submitFeedBack: 获取到日志的路径为: $localLogPath")
                    totalUploadCount++
                } else {
                    feedBack.logUrl = ""
                }
                if (picPaths.isEmpty()) {
                    feedBack.questionPicUrl = ""
                }

            }

            // With no pictures and no log, both counts are 0, so the bean is posted at once.
            if (totalUploadCount == 0) {
                postWhenAllUploaded()
                return@launch
            }
            // The log token is requested first, then one per picture; no request waits for
            // another.
            if (!TextUtils.isEmpty(localLogPath)) {
                requestUploadToken(localLogPath, false)
            }

            picPaths.forEach {
                if (!TextUtils.isEmpty(it)) {
                    requestUploadToken(it, true)
                }
            }

        }
    }

    /**
     * Returns the zip's absolute path, or an empty string when the log folder is missing, has no
     * files, or zipping gives no usable file.
     */
    private suspend fun checkLogPath(): String = withContext(Dispatchers.IO) {
        val folder = LogHelper.getLogDir()
        val file = File(folder)
        if (!file.exists()) {
            LogHelper.debug("dot", "uploadLog 没有日志目录------> ")
            return@withContext ""
        }
        val listFiles = file.listFiles()
        return@withContext if (listFiles.isEmpty()) {
            LogHelper.debug("dot", "uploadLog 没有日志文件------> ")
            return@withContext ""
        } else {
            //开始压缩

            var localZipPath: String = ""
            // The returned path is whatever this callback has assigned; if it has not run yet, the
            // empty default is returned.
            CompressUtil.instanceHolder.zipDirectory(folder, LogUploader.zipPath) { zipPath ->
                if (zipPath.isNotEmpty()) {
                    val zipFile = File(zipPath)
                    if (zipFile.exists() && zipFile.isFile) {
                        localZipPath = zipFile.absolutePath
                    } else {
                        localZipPath = ""
                        LogHelper.info("dot", "zip 文件不存在导致上传日志失败...")
                    }
                } else {
                    localZipPath = ""
                    LogHelper.info("dot", "压缩失败导致上传日志失败...")
                }
            }
            LogHelper.info("dot", "checkLogPath: 获取到日志的文件路径为: $localZipPath")
            localZipPath
        }
    }

    /**
     * For example, with a total of 3, the third successful upload brings the count to 3 and
     * triggers the post.
     */
    private fun postWhenAllUploaded() {
        if (uploadedCount.get() == totalUploadCount) {
            postFeedBack()
        }
    }

    private fun postFeedBack() {
        // retry(1) resubscribes once on error, so the request runs at most twice; results are
        // handled on the main thread.
        val disposable = HttpManager.getInstance().create(MainApi::class.java)
            .uploadQuestionLog(feedBack)
            .retry(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                ToastHelper.showResStyled(R.string.feedback_page_upload_success, true)
                // Local picture files are removed only after the server accepts the feedback.
                deletePicFiles()
                submitSuccessLiveData.value = true
                loadState.value = LoadState.SUCCESS
            }, {
                LogHelper.info("dot", "upload2Server: 上传失败------>${it.message}")
                handleUploadFailure()
            })
        // Registering the subscription lets cancelUploads dispose it through disposables.
        addDisposable(disposable)
    }

    private fun deletePicFiles() {
        picPaths.forEach {
            if (TextUtils.isEmpty(it)) {
                return@forEach
            }
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Fetches a token of type png or zip, then uploads the file with the first token entry and the
     * returned bucket URL.
     */
    private fun requestUploadToken(localPath: String, isPic: Boolean) {
        val observer = object : DisposableObserver<Response<UploadToken>>() {
            override fun onNext(uploadTokenResponse: Response<UploadToken>) {
                val token = uploadTokenResponse.body()
                if (token == null) {
                    LogHelper.info("dot", "backen body is null ")
                    handleUploadFailure()
                    return
                }
                val data = token.data
                val bucketUrl = token.bucket_url
                if (data.isNotEmpty()) {
                    val info = data[0]
                    // Destructuring takes the upload token from the entry's first component and
                    // the key from its second.
                    val (uploadToken, key) = info
                    uploadToQiniu(localPath, key, uploadToken, bucketUrl, isPic)
                } else {
                    LogHelper.debug("dot", "onNext: backen token info is null")
                    handleUploadFailure()
                }
            }

            override fun onError(e: Throwable) {
                LogHelper.info("dot", "onError: ${e.message}")
                handleUploadFailure()
            }

            override fun onComplete() {}
        }

        val observable = HttpManager.getInstance().create(MainApi::class.java)
            .obtainUploadToken(
                type = if (isPic) "png" else "zip"
            )
            .retry(3)
        observable.compose(RxSchedulers.ioToMain())
            .subscribe(observer)

        // Registered so that a failure elsewhere also cancels token requests still pending.
        addDisposable(observer)
    }

    private fun handleUploadFailure() {
        ToastHelper.showResStyled(R.string.feedback_page_upload_error)
        loadState.value = LoadState.SUCCESS
        cancelUploads()
    }

    private fun cancelUploads() {
        uploadCancelled = true

        // Clearing stops the Rx subscriptions; Qiniu transfers already running are stopped through
        // uploadCancelled instead.
        disposables?.clear()
    }

    private fun uploadToQiniu(
        localPath: String,
        key: String,
        token: String,
        bucketUrl: String,
        isPic: Boolean
    ) {
        uploadManager.put(
            localPath,
            key,
            token,
            { uploadKey, info, response ->
                if (info.isOK) {
                    // The stored URL is bucketUrl followed by the returned key; for example, "B/"
                    // and "k" give "B/k".
                    val finalKey = bucketUrl + uploadKey
                    uploadedCount.incrementAndGet()

                    if (isPic) {
                        feedBack.questionPicUrl = finalKey
                    } else {
                        feedBack.logUrl = finalKey
                    }
                    // Each success checks the totals, so whichever upload finishes last triggers
                    // the post.
                    postWhenAllUploaded()
                } else {
                    LogHelper.info("dot", "Upload Fail ${info.error} | localPath: $localPath")
                    handleUploadFailure()
                }
            },
            UploadOptions(
                null, null
                , false, null
            ) { uploadCancelled }
        )

    }

    override fun onCleared() {
        super.onCleared()
        // Makes any in-flight Qiniu upload cancel once the view model is cleared.
        uploadCancelled = true
    }

}
