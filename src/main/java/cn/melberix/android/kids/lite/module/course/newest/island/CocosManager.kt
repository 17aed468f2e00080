/*
 * Keeps the course island web resources in local storage up to date, and unpacks a built-in copy
 * from the app's assets. checkAndUpdate reads the stored resource record from preferences and
 * picks a version directory under filesDir/courseIsland. On an IO thread it calls
 * downloadAllResources, which starts one downloadResource per entry and blocks on a CountDownLatch
 * until each entry has counted down once. Each download streams its body to disk through
 * saveResponseBody, checks the MD5 and reports into the shared errorFlag and successCount; the
 * record is saved only when every resource succeeded, otherwise the new version directory is
 * deleted. The companion object handles the built-in package on its own path, unpacking it into
 * courseIslandInner and recording its MD5 in preferences.
 */
package cn.melberix.android.kids.lite.module.course.newest.island

import android.text.TextUtils
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.common.util.ZipUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.download.RetryFunction
import cn.melberix.android.kids.lite.module.course.model.Resource
import cn.melberix.android.kids.lite.module.mine.data.CocosData
import cn.melberix.android.kids.lite.module.mine.data.InnerCocosData
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.FileMd5Utils
import cn.melberix.android.update.vo.UpdateResultVO
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.ResponseBody

class CocosManager {

    /**
     * Set by any failing resource in a run; once it is set, downloads still streaming stop before
     * their next write and report false. Shared by every download started from this instance.
     */
    val errorFlag = AtomicBoolean(false)
    /**
     * Counts resources whose file was written and passed the checks; downloadAllResources compares
     * it with the list size after the latch opens.
     */
    val successCount = AtomicInteger(0)

    /**
     * Downloads one resource into dirName and counts the latch down exactly once, whether the
     * resource is rejected up front, saved, or fails after retries. Returns at once; the transfer
     * runs on an IO thread.
     */
    private fun downloadResource(
        resource: Resource,
        dirName: String,
        latch: CountDownLatch
    ) {
        val url: String = resource.url
        val path: String = resource.path
        // An empty path, or one naming a directory, cannot become a file, so it fails the whole
        // run without a network request.
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            errorFlag.set(true)
            latch.countDown()
            return
        }
        val localPath = getLocalPath(path, dirName)
        val file = File(localPath)
        // A path such as ../../x that resolves outside courseIsland is refused before anything is
        // created or written.
        if (!isInsideResourceDir(file)) {
            LogHelper.debug(tag, "resource path is outside of the resource dir: $path")
            errorFlag.set(true)
            latch.countDown()
            return
        }
        val fileParent = file.parentFile
        // A failed mkdirs is only logged; creating or opening the file then fails with an
        // IOException, which saveResponseBody reports as an error.
        if (!fileParent.exists() && !fileParent.mkdirs()) {
            LogHelper.debug(tag, "dirs create fail,path is: ${fileParent.absolutePath}")
        }
        if (!file.exists()) {
            try {
                val createNewFile = file.createNewFile()
                LogHelper.verbose(tag, "download: file create: $file" + " ｜result：" + createNewFile)
            } catch (e: IOException) {
                e.printStackTrace()
                LogHelper.debug(tag, "download: create file error：" + e.message)
            }
        }
        // The request runs synchronously through execute() inside the observable, so a null body,
        // or an error passed to the emitter, is handed to RetryFunction(3) through retryWhen.
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            val responseBody = HttpManager.getInstance().getService(MainApi::class.java).downloadFile(url).execute().body()
            if (responseBody != null) {
                // saveResponseBody may already have called emitter.onError on an MD5 or IO
                // failure; the emitter is then terminated, so RxJava drops this onNext.
                val saved = saveResponseBody(responseBody, resource, file, emitter)
                if (saved) {
                    successCount.incrementAndGet()
                }
                emitter.onNext(saved)
            } else {
                emitter.onError(Throwable())
            }
        }
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .retryWhen(RetryFunction(3))
                .subscribe(object : Observer<Boolean> {

                    // Guards the latch, so retries or extra events never count it down twice for
                    // one resource.
                    private var done = false

                    override fun onSubscribe(d: Disposable) {
                    }

                    // A false result marks the run as failed; either way, the first event releases
                    // this resource's slot in the latch.
                    override fun onNext(o: Boolean) {
                        if (!o) {
                            errorFlag.set(true)
                        }
                        if (!done) {
                            latch.countDown()
                            done = true
                        }
                    }

                    // An error that gets past retryWhen also fails the run and releases the latch
                    // slot.
                    override fun onError(e: Throwable) {
                        errorFlag.set(true)
                        if (!done) {
                            latch.countDown()
                            done = true
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }

    /**
     * Both paths are resolved canonically, so .. segments are followed before comparing. Appending
     * the separator stops a sibling such as courseIslandX from matching. An IOException while
     * resolving counts as outside.
     */
    private fun isInsideResourceDir(file: File): Boolean {
        return try {
            val base = File(KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland").canonicalPath
            file.canonicalPath.startsWith(base + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Streams the body into file in 2 KB chunks. Returns true only if the file's MD5 equals
     * resource.md5 and, for a .zip path, the file was then deleted. Failures other than the
     * errorFlag abort are also pushed to emitter.onError, which drives the retry in
     * downloadResource.
     */
    private fun saveResponseBody(
        responseBody: ResponseBody,
        resource: Resource,
        file: File,
        emitter: ObservableEmitter<Boolean>
    ): Boolean {
        val path: String = resource.path
        val md5: String = resource.md5
        val fileReader = ByteArray(2048)
        var byteInputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        val byteStream = responseBody.byteStream()
        var done = false
        try {
            byteInputStream = byteStream
            fileOutputStream = FileOutputStream(file)
            while (true) {
                val read = byteStream.read(fileReader)
                if (read == -1) {
                    break
                }
                // another resource has already failed
                if (errorFlag.get()) {
                    // Returning from inside try still runs finally, so both streams are closed; no
                    // error is emitted, so this resource ends as a plain false without a retry.
                    return false
                }
                fileOutputStream.write(fileReader, 0, read)
            }
            fileOutputStream.flush()
            // The MD5 is taken from the file as written after flush, so a truncated or altered
            // transfer fails here.
            val fileMd5 = FileMd5Utils.getFileMd5(file)
            if (md5 != fileMd5) {
                emitter.onError(Throwable())
            } else if (path.endsWith(".zip")) {
                // For a .zip path the verified file is deleted and success depends on that
                // deletion; a failed delete is an error, just like a bad MD5.
                if (!MathPaths.deleteFile(file)) {
                    emitter.onError(Throwable())
                } else {
                    done = true
                }
            } else {
                done = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
            emitter.onError(e)
            done = false
        } finally {
            // Close errors are also reported through the emitter, but done keeps its value, so a
            // verified file still returns true.
            try {
                byteInputStream?.close()
                fileOutputStream?.close()
            } catch (e: IOException) {
                emitter.onError(e)
                LogHelper.debug("saveFile", e.message)
            }
        }
        return done
    }

    /**
     * Runs on the checkAndUpdate IO thread and blocks until every resource has counted down. With
     * 3 resources the latch starts at 3; if only 2 succeed, successCount is 2, not 3, so the whole
     * version directory is deleted and false is emitted.
     */
    private fun downloadAllResources(
        data: CocosData,
        emitter: ObservableEmitter<Boolean>
    ) {
        val resourceList: List<Resource> = data.resourceList
        val countDownLatch = CountDownLatch(resourceList.size)
        for (resource in data.resourceList) {
            downloadResource(resource, data.localMinorCocosVersion, countDownLatch)
        }
        countDownLatch.await()
        if (successCount.get() == resourceList.size) {
            // cocosToAppVersion is stamped with a fixed value. The data, including its new
            // localMinorCocosVersion and resource MD5s, then becomes the stored record that the
            // next checkAndUpdate compares against.
            data.cocosToAppVersion = "4.0.5"
            val newData = Gson().toJson(data)
            AppPrefs.putString("cocos_island_data", newData)
            emitter.onNext(true)
        } else {
            FileUtils.deleteFileByPath("${KidsApplicationLike.application!!.filesDir.absolutePath}${File.separator}courseIsland${File.separator}${data.localMinorCocosVersion}")
            emitter.onNext(false)
        }
    }

    /**
     * Validates the server data, then decides on a background thread which version directory to
     * download into, or whether to download nothing. Returns at once; the result goes to
     * SyncObserver.
     */
    fun checkAndUpdate(data: CocosData?) {
        if (data == null || data.resourceList.isNullOrEmpty() || TextUtils.isEmpty(data.path) || TextUtils.isEmpty(data.cocosBridgeVersion)) {
            LogHelper.debug(tag, "param is error")
            return
        }
        // When compareVersion gives a positive value for the bridge version against 1.0.0, nothing
        // is downloaded. Instead a silent app update check runs, and UpdateCheckCallback records
        // its outcome in the companion fields.
        if (DownloadHelper.compareVersion(data.cocosBridgeVersion, "1.0.0") > 0) {
            AppUpdateHelper.instance.checkUpdateSilently(UpdateCheckCallback())
            return
        }
        // A single resource whose MD5 equals the one that downloadInner stores for the built-in
        // package needs no download.
        if (data.resourceList.size == 1 && data.resourceList[0].md5 == "ef8f6941027d5906a050bccb9a4145fd") {
            return
        }
        Observable.create { emitter: ObservableEmitter<Boolean> ->
            val localDataJson = AppPrefs.getString("cocos_island_data", "")
            var localCocosData: CocosData? = null
            if (!TextUtils.isEmpty(localDataJson)) {
                try {
                    localCocosData = Gson().fromJson(localDataJson, CocosData::class.java)
                } catch (e: Exception) {
                }
            }
            val dir = File(KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland")
            // No readable stored record: the stored data and the whole courseIsland tree are
            // wiped, and the download starts at minor version 1. For example, bridge 1.0.0 gives
            // directory 1.0.0.1.
            if (localCocosData == null) {
                AppPrefs.putString("cocos_island_data", "")
                FileUtils.deleteFile(dir)
                data.localMinorCocosVersion = "${data.cocosBridgeVersion}.1"
            }
            if (localCocosData != null && !TextUtils.isEmpty(localCocosData.localMinorCocosVersion)) {
                val localVersion = localCocosData.localMinorCocosVersion
                // A stored version that does not contain the current bridge version string is
                // discarded in the same way.
                if (!localVersion.contains(data.cocosBridgeVersion)) {
                    AppPrefs.putString("cocos_island_data", "")
                    FileUtils.deleteFile(dir)
                    data.localMinorCocosVersion = "${data.cocosBridgeVersion}.1"
                } else {
                    try {
                        val localResources = localCocosData.resourceList
                        var canUpdate = false
                        // An update happens only when some server resource has an MD5 missing from
                        // the stored list. An empty stored list leaves canUpdate false, so the
                        // observable ends without emitting.
                        if (!localResources.isNullOrEmpty()) {
                            val md5 = localResources.map { it.md5 }
                            canUpdate = data.resourceList.any { !md5.contains(it.md5) }
                        }
                        if (!canUpdate) {
                            return@create
                        }
                        // new resources are downloaded into the directory of the next minor version
                        val versionArray = localVersion.split(".")
                        if (versionArray.size > 1) {
                            val minorVersion = Integer.valueOf(versionArray[versionArray.size - 1])
                            data.localMinorCocosVersion = "${data.cocosBridgeVersion}.${minorVersion + 1}"
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // If localMinorCocosVersion is still empty at this point, nothing is downloaded and
            // nothing is emitted.
            if (data.resourceList.isNullOrEmpty() || TextUtils.isEmpty(data.localMinorCocosVersion)) {
                return@create
            }
            downloadAllResources(data, emitter)
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.trampoline())
                .subscribe(SyncObserver())
    }

    /**
     * Receives the single true or false result of checkAndUpdate and passes it to onSyncResult;
     * errors are ignored.
     */
    private class SyncObserver : Observer<Boolean> {
        override fun onError(e: Throwable) {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(o: Boolean) {
            onSyncResult(o)
        }

        fun onSyncResult(success: Boolean) {}
        override fun onComplete() {}
    }

    /**
     * Called by AppUpdateHelper after the silent check; when an update exists, it stores the
     * result in the companion fields resReady and updateResult.
     */
    private class UpdateCheckCallback : AppUpdateHelper.UpdateResultListener {
        override fun onResult(hasUpdate: Boolean, data: UpdateResultVO?) {
            if (hasUpdate) {
                resReady = true
                updateResult = data
            } else {
                LogHelper.verbose(tag, ">>>checkFinished: need update apk but server has not newer version!!!")
            }
        }
    }

    companion object {

        val tag = "CourseIslandResHelper"
        var resReady = false
        var updateResult: UpdateResultVO? = null

        val indexUrl: String
            get() {
                return "file:///${KidsApplicationLike.application!!.filesDir.absolutePath}${File.separator}courseIslandInner/web-mobile@1.1.213/index.html"
            }

        /**
         * Builds filesDir/courseIsland/dirName/path after stripParenthesizedSuffix; the result may
         * still contain .. segments, which isInsideResourceDir rejects.
         */
        fun getLocalPath(path: String?, dirName: String): String {
            val noParams = DownloadHelper.stripParenthesizedSuffix(path)
            return KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIsland" + File.separator + dirName + File.separator + noParams
        }

        /**
         * Passes the unpack result to the callbacks on the main thread: any onNext calls
         * successCallback, and an error calls errorCallback.
         */
        private class ActionObserver(
            private val successCallback: () -> Unit,
            private val errorCallback: () -> Unit
        ) : Observer<Boolean> {

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(o: Boolean) {
                notifySuccess(o)
            }

            override fun onError(e: Throwable) {
                errorCallback()
            }

            override fun onComplete() {
            }

            fun notifySuccess(success: Boolean) {
                successCallback()
            }
        }

        /**
         * Clears the record first and then deletes any old courseIslandInner tree, so an
         * interrupted run leaves no record and the next call unpacks again. The record whose MD5
         * loadInnerCache checks is written only after a successful unzip. A failed unzip emits an
         * error, which is retried once before the error callback runs.
         */
        private fun downloadInner(success: () -> Unit, error: () -> Unit) {
            Observable.create { emitter: ObservableEmitter<Boolean> ->
                val dir = KidsApplicationLike.application!!.filesDir.absolutePath + File.separator + "courseIslandInner"
                val dirFile = File(dir)
                if (dirFile.exists()) {
                    AppPrefs.putString("courseIslandInner", "")
                    FileUtils.deleteFile(dirFile)
                }
                val success = ZipUtils.unzipAsset(KidsApplicationLike.application!!, "web-mobile@1.1.213.zip", dir)
                if (success) {
                    val data = InnerCocosData("1.0.0", "ef8f6941027d5906a050bccb9a4145fd")
                    val json = Gson().toJson(data)
                    AppPrefs.putString("courseIslandInner", json)
                    emitter.onNext(true)
                } else {
                    emitter.onError(Exception())
                }
            }.subscribeOn(Schedulers.io())
                    .retry(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ActionObserver(success, error))
        }

        fun loadInnerCache(success: () -> Unit, error: () -> Unit) {
            val resStr = AppPrefs.getString("courseIslandInner", "")
            val data = try {
                Gson().fromJson(resStr, InnerCocosData::class.java)
            } catch (e: Exception) {
                null
            }
            // A missing or unparsable record leads to unpacking the bundled asset.
            if (data == null) {
                downloadInner(success, error)
                return
            }
            // the built-in package is already unpacked
            if ("ef8f6941027d5906a050bccb9a4145fd" == data.md5) {
                success()
            } else {
                downloadInner(success, error)
            }
        }
    }
}
