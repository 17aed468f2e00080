/*
 * Zips the app's log folder, uploads the zip to Qiniu storage and posts the resulting address to
 * the server, toasting the outcome. uploadLogs checks the folder, sets the uploading flag and
 * zips; the zip callback sets the counter to one and calls uploadZip, which fetches a token and
 * hands off to uploadToQiniu. Each upload completion or token failure decrements uploadingCount
 * and calls reportLogUrl, which acts only at zero. The three mutable fields are shared across
 * these callbacks, and each finished report ends in resetState so another run can start.
 */
package cn.melberix.android.kids.lite.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.parentcenter.data.TokenInfo
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import com.google.gson.JsonObject
import com.qiniu.android.http.ResponseInfo
import com.yl.lib.privacy_proxy.PrivacyProxyCall
import com.qiniu.android.storage.UploadManager
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.Response
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

class LogUploader private constructor() {

    //日志正在上传的数量
    private val uploadingCount = AtomicInteger()

    /**
     * Addresses of finished uploads, wrapped as a synchronized list and cleared by resetState
     * after each report.
     */
    private val resultUrls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Set for the whole run so repeat calls to uploadLogs are ignored; cleared by resetState or by
     * the zip failure paths.
     */
    private var uploading = false


    /**
     * The holder builds the one LogUploader on first use, so every caller shares the state above.
     */
    private object InstanceHolder {
        val instance = LogUploader()
    }

    companion object {
        val instance = InstanceHolder.instance

        /**
         * The app's external files folder, or the external storage root when the application or
         * that folder is null, plus /temp/test.zip; zipping and cleanup both use it.
         */
        val zipPath: String = "${KidsApplicationLike.application?.getExternalFilesDir(null)?.toString()
                ?: PrivacyProxyCall.Proxy.getExternalStorageDirectory().absolutePath}/temp/test.zip"
    }

    @SuppressLint("CheckResult")
    private fun reportLogUrl(service: MainApi) {
        // With one zip per run, this passes once, after its single upload completion or token
        // failure.
        if (uploadingCount.get() == 0) {

            //如果上传失败,做相应提示
            if (resultUrls.isEmpty()) {
                LogHelper.verbose("upload log failed", "resultStrings.isEmpty()")
                // The toast is posted to the main looper, while resetState runs at once on the
                // current thread.
                Handler(Looper.getMainLooper()).post {
                    //上传日志失败
                    showUploadFailed()
                }
                resetState()
                return
            }
            // 将七牛返回的地址用逗号拼接, 形成最终日志url
            val uploadStringBuilder = StringBuilder()
            // Joins with commas and no trailing separator, e.g. [a, b] becomes a,b.
            for ((index, str) in resultUrls.withIndex()) {
                if (index != 0) uploadStringBuilder.append(",")
                uploadStringBuilder.append(str)
            }

            val postBody = JsonObject()
            postBody.addProperty("logUrl", uploadStringBuilder.toString())
            LogHelper.verbose("upload log URL", postBody.toString())

            service.uploadLog(postBody.toString())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(this::onReportSuccess, this::onReportError)
        }

    }

    private fun showUploadFailed() {
        ToastHelper.showResStyled(R.string.upload_log_failed)
    }

    private fun onReportSuccess(response: Response<*>) {
        val code = response.code()
        // Any 2xx status counts, e.g. 204; other codes toast failure and keep the log files.
        if (code in 200..299) {
            ToastHelper.showResStyled(R.string.upload_log_success)
            //删除源文件
            try {
                // Logs and the zip are removed only after the server took the address; a thrown
                // error is logged and resetState still runs.
                File(LogHelper.getLogDir()).listFiles().forEach { it.delete() }
                CompressUtil.instanceHolder.deleteRecursively(zipPath)
            } catch (e: Exception) {
                LogHelper.debugObject("del log file failed", e)
            }

        } else {
            LogHelper.debug("upload logUrl failed", response.message())
            //上传日志失败
            ToastHelper.showResStyled(R.string.upload_log_failed)
        }
        resetState()
    }

    private fun onReportError(e: Throwable) {
        LogHelper.debugObject("upload logUrl failed", e)
        // 显示上传失败的提示
        ToastHelper.showResStyled(R.string.upload_log_failed)
        resetState()
    }

    @SuppressLint("CheckResult")
    private fun uploadZip(service: MainApi, file: File) {
        // retry(1) resubscribes once on error, so the token request is tried at most twice before
        // onFailure.
        service.obtainUploadToken(type = "zip")
                .retry(1)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : HttpResponseObserver<UploadToken>() {
                    override fun onFailure(errorCode: Int, failureMessage: String) {
                        uploadingCount.decrementAndGet()
                        LogHelper.debug("upload log failed", "code = $errorCode msg = $failureMessage")
                        reportLogUrl(service)//假如失败，则调用一次
                    }

                    override fun onSuccess(data: UploadToken?) {
                        // A null body, blank bucket address or empty token list becomes onFailure
                        // with -1 or -2, so each path still reaches reportLogUrl with an empty
                        // list and reports failure.
                        if (data == null) onFailure(-1, AppContextHolder.getContext().getString(R.string.upload_token_fail_vaule_is_null))
                        else if (data.bucket_url.isEmpty() || data.data.isNullOrEmpty()) onFailure(-2, AppContextHolder.getContext().getString(R.string.upload_token_fail_data_is_null))
                        else {
                            // Only the first token is used, matching the single zip.
                            val d = data.data!![0]
                            uploadToQiniu(service, file, d, data.bucket_url)
                        }
                    }

                })
    }

    private fun resetState() {
        uploadingCount.set(0)
        resultUrls.clear()
        uploading = false
    }

    private fun uploadToQiniu(service: MainApi, file: File, info: TokenInfo, bucketUrl: String) {
        LogHelper.verboseObject("prepare uplpad log", file.absoluteFile)
        val uploadManager = QiniuUploads.newUploadManager()
        // The completion callback decrements before reporting whether or not the upload succeeded.
        uploadManager.put(file, info.filename, info.token,
                { key: String, responseInfo: ResponseInfo, _: JSONObject? ->
                    uploadingCount.decrementAndGet()
                    if (responseInfo.isOK) {
                        // bucketUrl 加上七牛返回的 key 即为日志地址
                        val path = "$bucketUrl$key"
                        LogHelper.verbose("upload success", "path.absoluteFile : $path")
                        resultUrls.add(path)
                    } else {
                        // A failed upload adds no address, so reportLogUrl then finds an empty
                        // list and reports failure.
                        ToastHelper.showResStyled(R.string.upload_failed)
                        LogHelper.debug("uploadQiniuByToken", "upload log failed" + responseInfo.error)
                    }

                    //上传日志完成，提示用户
                    reportLogUrl(service)
                }, null)
    }

    /**
     * 收集同步日志
     */
    fun uploadLogs() {
        if (uploading) return
        val logDirPath = LogHelper.getLogDir()
        val logDir = File(logDirPath)
        // A missing or empty folder toasts that no log exists and leaves uploading false.
        if (!logDir.exists()) {
            ToastHelper.showResStyled(R.string.log_is_not_exist)
            return
        }
        val files = logDir.listFiles()
        if (files.isEmpty()) {
            ToastHelper.showResStyled(R.string.log_is_not_exist)
            return
        }
        val zipFilePath: String = zipPath
        LogHelper.verbose("UploadFileUtils", zipFilePath)

        // 立即标记为正在上传, 避免重复触发
        uploading = true

        //准备参数，并进行压缩
        val compressInstance = CompressUtil.instanceHolder
        // The callback receives the zip path, which is empty when zipping failed.
        compressInstance.zipDirectory(logDirPath, zipFilePath) { filePath: String ->
            //filePath为压缩后的zip文件路径
            if (filePath.isNotEmpty()) {
                ToastHelper.showResStyled(R.string.processing)

                //resultUrls 用于记录上传zip之后产生的七牛路径, 是线程安全的
                resultUrls.clear()
                //上传个数
                uploadingCount.set(1)
            } else {
                // Early failure paths clear only the flag, since no upload was started.
                uploading = false
                LogHelper.verbose("UploadFileUtils", "压缩失败导致上传日志失败...")
                return@zipDirectory
            }

            //获取七牛的上传凭证后上传zip
            val service = HttpManager.getInstance().getService(MainApi::class.java)
            val file = File(filePath)
            if (file.exists() && file.isFile) {
                //对单个文件进行上传..
                uploadZip(service, file)
            } else {
                uploading = false
                LogHelper.verbose("UploadFileUtils", "zip 文件不存在导致上传日志失败...")
            }
        }
    }

}
