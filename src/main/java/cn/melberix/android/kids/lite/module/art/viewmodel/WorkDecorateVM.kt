/*
 * Uploads a batch of picked photos, together with photos composited onto a template, to Qiniu
 * storage, then submits the resulting URLs to the server. submitArtPictures2 counts the work and
 * builds each composite with getOriginBitmap. It then calls requestToken once per file, and
 * requestToken hands off to uploadToQiniu. Each finished upload bumps completedCount, and when it
 * reaches totalCount, upload2Server submits the URLs and setPicDetail2 copies them into link.
 * ArtInfoStore caches local-path-to-URL pairs so files uploaded earlier are skipped. Any failure
 * calls cancelUpload, which sets the cancelled flag that in-flight uploads poll.
 * showDownloadDialog should run before submitting, since every dialog call goes through a nullable
 * reference.
 */
package cn.melberix.android.kids.lite.module.art.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.media.ExifInterface
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.module.art.data.ArtInfoStore
import cn.melberix.android.kids.lite.module.art.data.PicSubmitBean
import cn.melberix.android.kids.lite.module.art.data.PictureBindBean
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.model.PictureUrl
import cn.melberix.android.kids.lite.module.course.model.Pictures
import cn.melberix.android.kids.lite.module.course.model.TempPicture
import cn.melberix.android.kids.lite.module.course.model.Template
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken
import cn.melberix.android.kids.lite.utils.BitmapUtils2
import cn.melberix.android.kids.lite.utils.ToastHelper

import com.qiniu.android.http.ResponseInfo

import cn.melberix.android.kids.lite.utils.QiniuUploads
import com.qiniu.android.storage.UploadOptions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import retrofit2.Response

/**
 * Holds the upload batch state: totalCount, completedCount, cancelled and picSubmitBeans are reset
 * or rebuilt per submit and shared between the coroutine and the upload and request callbacks.
 */
class WorkDecorateVM : BaseViewModel2() {
    /**
     * Filled by the caller; submitArtPictures2 assigns this same list object to pictures, so later
     * changes here also show in pictures.
     */
    val tempPictures = ArrayList<TempPicture>()
    var pictures = ArrayList<TempPicture>()
        private set
    var courseParams: CourseDetailParams? = null
    var link: Link? = null
    private val uploadManager = QiniuUploads.newUploadManager()
    var downloadDialog: DownloadPromoteDialog? = null
        private set
    /**
     * Work units for one submit: 1 per original photo to upload, 2 per composite (one for
     * composing, one for uploading).
     */
    private var totalCount = 0
    /**
     * Atomic because it is incremented both from the coroutine worker and from upload completion
     * callbacks.
     */
    private val completedCount = AtomicInteger(0)
    val uploadState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val picSubmitBeans: MutableList<PicSubmitBean> = ArrayList()
    val pictureBindBeans: MutableList<PictureBindBean> = mutableListOf()
    /**
     * Read through the upload options' cancellation lambda, so setting it stops uploads already
     * handed to the upload manager.
     */
    private var cancelled = false

    /**
     * Builds one submit bean per picture in list order, posts them, and on success finishes the
     * batch; the beans stay in picSubmitBeans for setPicDetail2.
     */
    private fun upload2Server() {
        picSubmitBeans.clear()
        for (picture in pictures) {
            val bean = PicSubmitBean()
            bean.termId = courseParams?.termsId
            bean.courseId = courseParams?.courseId
            bean.linkId = link?.id
            bean.pictureUrl = picture.url
            bean.templateId = picture.id
            // Only beans whose templateId is null or nonzero carry the composite URL; templateId 0
            // means the picture has no composite.
            if (bean.templateId == null || bean.templateId != 0) {
                bean.upPictureUrl = picture.mixUrl
            }
            picSubmitBeans.add(bean)
        }
        // retry(3) resubscribes up to three times after an error, so the submit is tried at most
        // four times before the failure branch runs.
        val disposable = HttpManager.getInstance().create(MainApi::class.java)
            .submitPictures(picSubmitBeans)
            .retry(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastHelper.showResStyled(R.string.work_decorate_uploading_success_text, true)
                downloadDialog?.dismiss()
                // Must run after picSubmitBeans is filled above, because it copies those beans
                // into link.
                setPicDetail2()
                uploadState.value = true
            }, {
                LogHelper.verbose("WorkDecorateVM", "upload2Server: upload fail------>" + it.message)
                showUploadFailUI2()
            })
        addDisposable(disposable)

    }

    /**
     * Does nothing if link or its pictureDetail is null. A missing pictures object is created with
     * an empty list, and that list's contents are replaced by one PictureUrl per bean. If pictures
     * exists but its urls list is null, nothing is copied.
     */
    private fun setPicDetail2() {
        val pictureDetail = link?.pictureDetail ?: return
        if (pictureDetail.pictures == null) {
            pictureDetail.pictures = Pictures(ArrayList(), null, null)
        }
        pictureDetail.pictures?.urls?.let { urls ->
            urls.clear()
            picSubmitBeans.forEach {
                urls.add(PictureUrl(it.pictureUrl, it.upPictureUrl, it.templateId))
            }
        }
    }

    private fun uploadToQiniu(
        file: String,
        key: String,
        token: String,
        domain: String,
        picture: TempPicture,
        qiNiuMap: MutableMap<String?, String?>,
        urlMap: MutableMap<String?, String?>,
        qiNiuKey: String,
        isMainPicture: Boolean
    ) {
        // The completion callback runs once per file. On success it records the URL on the picture
        // and in both caches and advances the shared counter; on failure it aborts the whole
        // batch.
        uploadManager.put(
            file,
            key,
            token,
            { remoteKey: String?, info: ResponseInfo, response: JSONObject? ->
                if (info.isOK) {
                    // The key is appended to the bucket domain with no separator added, so the
                    // domain string must already end where the key starts.
                    val remoteUrl = domain + remoteKey
                    LogHelper.verbose("dot", "Upload Success, remoteUrl: $remoteUrl + thread : ${Thread.currentThread().name}")
                    // The same callback serves both kinds of file: a main picture fills url, a
                    // composite fills mixUrl.
                    if (isMainPicture) {
                        picture.url = remoteUrl
                    } else {
                        picture.mixUrl = remoteUrl
                    }
                    // The cache is keyed by path for originals or by path plus id for composites,
                    // so the next submit skips this file. The URL-to-file entry lets a cached
                    // composite recover its local mixPath.
                    ArtInfoStore.putQiniuInfo(qiNiuKey, remoteUrl)
                    ArtInfoStore.putUrlInfo(remoteUrl, file)
                    // 记录上传完成数（本地文件上传成功，该数值 +1）
                    completedCount.incrementAndGet()
                    // 保存完成回调
                    if (completedCount.get() != totalCount) {
                        // Only the upload that brings completedCount to totalCount triggers the
                        // server submit; earlier ones just move the progress bar.
                        updateProgress()
                    } else {
                        upload2Server()
                    }
                } else {
                    Log.i("WorkDecorateVM", "Upload Fail ${info.error}")
                    // showUploadFailUI2 sets cancelled and clears the disposables, so one failed
                    // file stops the rest of the batch.
                    showUploadFailUI2()
                }
                Log.i("WorkDecorateVM", "$remoteKey,\r\n $info,\r\n $response")
            },
            UploadOptions(null, null, false, null) { cancelled }
        )
    }

    /**
     * Fetches one upload token for a single file and starts its upload; every file in the batch
     * gets its own token request.
     */
    private fun requestToken(
        file: String,
        picture: TempPicture,
        qiNiuMap: MutableMap<String?, String?>,
        urlMap: MutableMap<String?, String?>,
        qiNiuKey: String,
        isMainPicture: Boolean
    ) {
        val disposable = object : DisposableObserver<Response<UploadToken>>() {
            override fun onNext(uploadTokenResponse: Response<UploadToken>) {
                Log.d("WorkDecorateVM", "onNext: " + uploadTokenResponse.body())
                val uploadToken = uploadTokenResponse.body()
                if (uploadToken == null) {
                    Log.d("WorkDecorateVM", "backen body is null ")
                    showUploadFailUI2()
                    return
                }
                val tokenInfoList = uploadToken.data
                val domain = uploadToken.bucket_url
                if (tokenInfoList.isNotEmpty()) {
                    // Only the first token entry is used; destructuring takes its first component
                    // as the token and its second as the storage key.
                    val (token, key) = tokenInfoList[0]
                    uploadToQiniu(
                        file,
                        key,
                        token,
                        domain,
                        picture,
                        qiNiuMap,
                        urlMap,
                        qiNiuKey,
                        isMainPicture
                    )
                } else {
                    Log.e("WorkDecorateVM", "onNext: backen token info is null")
                    showUploadFailUI2()
                }
            }

            override fun onComplete() {
                Log.d("WorkDecorateVM", "onComplete: ------>")
            }

            override fun onError(e: Throwable) {
                Log.d("WorkDecorateVM", "onError: " + e.message)
                showUploadFailUI2()
            }
        }
        // retry(3) allows up to four attempts, and after that onError shows the failure and
        // cancels the batch.
        HttpManager.getInstance().create(MainApi::class.java)
            .obtainUploadToken()
            .retry(3)
            .compose(RxSchedulers.ioToMain())
            .subscribe(disposable)
        // Registered so that cancelUpload's clear also drops token requests still pending.
        addDisposable(disposable)
    }

    /**
     * 处理显示上传失败界面
     */
    private fun showUploadFailUI2() {
        // Every failure path goes through here, so any single error dismisses the dialog and
        // cancels the remaining work.
        ToastHelper.showRes(R.string.toast_upload_fail)
        cancelUpload()
    }

    /**
     * 取消上传
     */
    private fun cancelUpload() {
        // Safe to call repeatedly, for example from the dialog's close listener and again from a
        // later failure.
        downloadDialog?.dismiss()
        cancelled = true
        disposables?.clear()
    }

    private fun updateProgress() {
        // Multiplies before dividing so integer math keeps precision, e.g. 3 of 4 done gives 300 /
        // 4 = 75 percent. Callers reach this only when totalCount is nonzero.
        val uploadProgress = completedCount.get() * 100 / totalCount
        downloadDialog?.updateProgress(uploadProgress)
    }

    /**
     * Runs in three passes on a background coroutine: count the work, build the missing
     * composites, then request tokens for every file not yet cached. Example: photo A uncached
     * with id 0 adds 1, and photo B cached with id 5 but no cached composite adds 2, so totalCount
     * is 3.
     */
    fun submitArtPictures2() {
        if (tempPictures.isEmpty()) {
            LogHelper.debug("dot", "submitArtPictures: mTempPictures 数据异常 -------->")
            return
        }
        // Aliases rather than copies, so the callbacks mutate the same TempPicture objects the
        // caller holds.
        pictures = tempPictures
        // 初始化配置
        totalCount = 0
        completedCount.set(0)
        cancelled = false
        val qiNiuMap = ArtInfoStore.getQiniuInfo()
        val urlMap = ArtInfoStore.getUrlInfo()

        viewModelScope.launch(Dispatchers.Default) {
            for (picture in pictures) {
                // A null path counts as empty: such a picture is neither counted nor uploaded as
                // an original.
                val path = picture.path ?: ""
                if (qiNiuMap.containsKey(path) && !TextUtils.isEmpty(qiNiuMap[path])) {
                    picture.url = qiNiuMap[path]
                } else if (!TextUtils.isEmpty(path)) {
                    // 记录需上传总数（本地文件需要上传，该数值 +1）
                    totalCount++
                }
                if (picture.id != 0) {
                    // Composite cache key: path text followed by the id, e.g. "p" and 5 give "p5";
                    // a null path becomes the text "null" here.
                    val key = picture.path + picture.id
                    if (qiNiuMap.containsKey(key) && !TextUtils.isEmpty(qiNiuMap[key])) {
                        picture.mixUrl = qiNiuMap[key]
                        // Restores the local composite file from the URL-to-file cache so mixPath
                        // matches the cached mixUrl.
                        picture.mixPath = urlMap[picture.mixUrl]
                    } else {
                        // 记录需处理总数（本地合成文件需要合成并上传，该数值 +2）
                        totalCount += 2
                    }
                }
            }

            // Everything is already cached, so the URLs are submitted at once without showing the
            // dialog.
            if (totalCount == 0) {
                upload2Server()
                return@launch
            }

            // The dialog is a window: shown and updated on the main thread, not this worker.
            withContext(Dispatchers.Main) {
                downloadDialog?.showLoading()
                downloadDialog?.resetProgress()
                downloadDialog?.setCancelable(false)
            }

            // 先生成模板与原图的合成图片
            for (picture in pictures) {
                // Composes only the pictures the counting pass charged 2 for, i.e. nonzero id
                // without a cached composite; each composite finished is 1 of those 2 units.
                if (picture.id != 0) {
                    val key = picture.path + picture.id
                    if (qiNiuMap.containsKey(key) && !TextUtils.isEmpty(qiNiuMap[key])) {
                        continue
                    }
                    val template = picture.template
                    val path = picture.path
                    val originBitmap = getOriginBitmap(template, path)
                    picture.mixPath = originBitmap?.let { BitmapUtils2.saveBitmapToFile(it, false) }
                    // An empty mixPath means decoding or saving failed; the batch stops before any
                    // token is requested.
                    if (TextUtils.isEmpty(picture.mixPath)) {
                        withContext(Dispatchers.Main) { showUploadFailUI2() }
                        return@launch
                    }
                    completedCount.incrementAndGet()
                    withContext(Dispatchers.Main) { updateProgress() }
                }
            }
            // Fires all token requests without waiting, so uploads run concurrently and finish in
            // any order; the counter, not the order, decides when to submit.
            for (picture in pictures) {
                val path = picture.path ?: ""
                if (qiNiuMap.containsKey(path) && !TextUtils.isEmpty(qiNiuMap[path])) {
                    // 本地文件在七牛存在，无需上传
                    // 使用七牛空间的地址信息
                    picture.url = qiNiuMap[path]
                } else if (!TextUtils.isEmpty(path)) {
                    // 本地文件在七牛不存在，需要上传
                    requestToken(path, picture, qiNiuMap, urlMap, path, true)
                }
                // Only pictures with a nonzero id have a composite to reuse or upload.
                if (picture.id != 0) {
                    val key = picture.path + picture.id
                    if (qiNiuMap.containsKey(key) && !TextUtils.isEmpty(qiNiuMap[key])) {
                        // 合成图片在七牛存在，无需上传
                        // 更新本地合成图片信息
                        picture.mixUrl = qiNiuMap[key]
                    } else {
                        val mixPath = picture.mixPath ?: ""
                        if (!TextUtils.isEmpty(mixPath)) {
                            // 合成图片在七牛不存在，需要上传
                            requestToken(mixPath, picture, qiNiuMap, urlMap, key, false)
                        }
                    }
                }
            }
        }

    }

    /**
     * Draws the photo fitted and centred inside the template's area, then draws the template on
     * top. With no template, the decoded photo is returned as is. A photo that fails to decode
     * gives null.
     */
    private suspend fun getOriginBitmap(template: Template?, url: String?): Bitmap? {
        return withContext(Dispatchers.IO) {
            var templateBmp: Bitmap? = null
            var picture: Bitmap? = null
            try {
                // getTemplatePath returns null for a template with id 0, so such templates are not
                // loaded from disk.
                templateBmp = if (template == null) null else BitmapFactory.decodeFile(getTemplatePath(template))
                picture = BitmapFactory.decodeFile(url)
            } catch (e: Exception) {
                return@withContext null
            }
            if (picture == null) return@withContext null
            if (templateBmp == null) return@withContext picture
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            val bitmap = Bitmap.createBitmap(
                templateBmp.width, templateBmp.height,
                Bitmap.Config.ARGB_8888
            )
            bitmap.eraseColor(0)
            val canvas = Canvas(bitmap)
            // Fills the canvas white so any part of the template area the fitted photo leaves
            // empty is white.
            canvas.drawColor(Color.parseColor("#ffffff"))
            val left = template!!.areaLeft
            val top = template.areaTop
            val right = template.areaRight
            val bottom = template.areaBottom
            // For a 90 or 270 degree EXIF rotation, width and height are swapped so fitting uses
            // the photo as it is displayed, not as stored.
            val pictureOrientation = BitmapUtils2.readExifOrientation(url)
            var angle = 0f
            val pictureWidth: Float
            val pictureHeight: Float
            when (pictureOrientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    angle = 90f
                    pictureWidth = picture!!.height.toFloat()
                    pictureHeight = picture.width.toFloat()
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    angle = 180f
                    pictureWidth = picture!!.width.toFloat()
                    pictureHeight = picture.height.toFloat()
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    angle = 270f
                    pictureWidth = picture!!.height.toFloat()
                    pictureHeight = picture.width.toFloat()
                }

                else -> {
                    pictureWidth = picture!!.width.toFloat()
                    pictureHeight = picture.height.toFloat()
                }

            }
            // The area values act as insets from each edge. E.g. a 1000x800 template with left
            // 100, right 100, top 50 and bottom 150 leaves an 800x600 area, ratio 1.33.
            val matchWidth = bitmap.width - (left + right)
            val matchHeight = bitmap.height - (top + bottom)
            val newPictureWidth: Float
            val newPictureHeight: Float
            val picturePosRatio = pictureWidth / pictureHeight
            val matchPosRatio = matchWidth / matchHeight
            // Fits the whole photo inside the area. A 4000x3000 photo rotated 90 degrees becomes
            // 3000x4000 with ratio 0.75, below 1.33, so it is scaled by 600/4000 = 0.15 to
            // 450x600. Centred at (500, 350), it spans x 275 to 725 and y 50 to 650.
            if (picturePosRatio >= matchPosRatio) {
                val picMapSizeRatio = matchWidth / pictureWidth
                newPictureWidth = matchWidth
                newPictureHeight = pictureHeight * picMapSizeRatio
            } else {
                val picMapSizeRatio = matchHeight / pictureHeight
                newPictureWidth = pictureWidth * picMapSizeRatio
                newPictureHeight = matchHeight
            }
            val centerX = left + matchWidth / 2
            val centerY = top + matchHeight / 2
            val pictureDest = RectF(
                (centerX - newPictureWidth / 2),
                (centerY - newPictureHeight / 2),
                (centerX + newPictureWidth / 2),
                (centerY + newPictureHeight / 2)
            )
            if (angle != 0f) {
                val matrix = Matrix()
                matrix.postRotate(angle)
                // Rotates the pixels themselves, because pictureDest was sized for the displayed
                // orientation; drawing the stored bitmap into it would stretch it.
                val correctBitmap = Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, matrix, true)
                canvas.drawBitmap(correctBitmap, null, pictureDest, paint)
            } else {
                canvas.drawBitmap(picture, null, pictureDest, paint)
            }
            // The template is drawn last at full size, so the photo shows only where the
            // template's pixels are transparent.
            canvas.drawBitmap(templateBmp, 0f, 0f, paint)
            bitmap
        }
    }


    /**
     * Returns the first template with a matching id, or null when link, its detail or its template
     * list is missing.
     */
    fun getTemplateById(templateId: Int): Template? {
        return link?.pictureDetail?.templates?.firstOrNull { it.id == templateId }
    }

    /**
     * Returns null for a null template or id 0; otherwise the template's stored path is appended
     * to the base directory.
     */
    fun getTemplatePath(template: Template?): String? {
        if (template == null) {
            return null
        }
        return if (template.id != 0) {
            MathPaths.getBaseDir() + template.path
        } else null
    }

    override fun onCleared() {
        super.onCleared()
        // Setting the flag makes the cancellation lambda stop any uploads still running after the
        // view model is gone.
        cancelled = true
        downloadDialog?.dismiss()
    }

    /**
     * Must be called before submitArtPictures2 for progress to show, because submit and the
     * callbacks reach the dialog only through this nullable field. Closing the dialog cancels the
     * batch.
     */
    fun showDownloadDialog(activity: Activity) {
        downloadDialog = DownloadPromoteDialog(activity)
        downloadDialog?.setCloseListener { cancelUpload() }
    }

}
