package cn.melberix.android.kids.lite.web

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.FragmentActivity

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.common.util.FileUtils
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.utils.FilePathUtils

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 文件选择/拍照/录像能力。
 */
class FileChooserHelper(context: FragmentActivity) {

    /**
     * Both helpers are Luban filters: null or empty paths give false, and any path ending in
     * ".gif", in any letter case, gives false, so GIFs are not compressed.
     */
    companion object {

        // 判断是否需要压缩图片
        private fun shouldCompressImage(path: String?): Boolean {
            if (TextUtils.isEmpty(path)) {
                return false
            }
            // Lower-casing with the default locale lets "x/Anim.GIF" match as well; "x/Anim.GIF"
            // gives false and "x/photo.jpg" gives true.
            val lowerCasePath = path!!.lowercase(Locale.getDefault())
            return !lowerCasePath.endsWith(".gif")
        }

        // 判断拍照所得图片是否需要压缩
        private fun shouldCompressVideo(path: String?): Boolean {
            if (TextUtils.isEmpty(path)) {
                return false
            }
            // Same rule as shouldCompressImage; handleTakePhotoResult uses it as its filter for
            // taken photos.
            val lowerCasePath = path!!.lowercase(Locale.getDefault())
            return !lowerCasePath.endsWith(".gif")
        }
    }


    private val activity: FragmentActivity = context
    /**
     * requestCamera and requestAlbum check it only for null, and a null value cancels the upload
     * before any dialog appears.
     */
    private var rxPermissions: RxPermissions? = RxPermissions(activity)

    /**
     * web 上传回调
     */
    internal var fileCallback: ValueCallback<Array<Uri>>? = null

    // 拍照或录像的Uri
    private var takePhotoOrVideoUri: Uri? = null

    /**
     * onActivityResult tells the five flows apart only by these codes, so they must stay distinct:
     * 100 album image, 101 photo, 200 video picker, 201 recorded video, 300 any file.
     */
    private val requestCodeImage: Int = 100
    private val requestCodeTakePhoto: Int = 101
    private val requestCodeVideo: Int = 200
    private val requestCodeVideoTakePhoto: Int = 201
    private val requestCodeAnyFile: Int = 300

    /**
     * The popup cannot be closed with back or an outside touch, so the user must pick an option
     * through callBack: 0 cancels, 1 opens the camera, 2 opens the album, and other values do
     * nothing.
     */
    private fun showChooseDialog(fileType: String) {
        XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(WebChooseDialog(activity, fileType).also { dialog ->
                    dialog.callBack = { type, fileTypeCallback ->
                        when (type) {
                            0 -> {
                                // 取消文件上传
                                fileCallback?.onReceiveValue(null)
                                fileCallback = null
                            }
                            // Uses the type the dialog reports back, not the fileType given to
                            // showChooseDialog.
                            1 -> requestCamera(fileTypeCallback)
                            2 -> requestAlbum(fileTypeCallback)
                        }
                    }
                })
                .E()
    }

    /**
     * After a null check on rxPermissions, asks for CAMERA. A grant opens the camera, the
     * rationale action hands off to CameraDeniedAction, and an error cancels the upload with null.
     */
    private fun requestCamera(fileType: String) {
        val rx = rxPermissions
        if (rx == null) {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            return
        }

        CommonPermissionDialogV2(activity)
                .withPermissions(arrayOf(Manifest.permission.CAMERA))
                .withPermissionType(Type.CAMERA)
                .withGrantedAction { openCamera(fileType) }
                .withRationaleAction(CameraDeniedAction(fileType, this))
                .withErrorAction {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
                .requestIfNeeded()
    }

    /**
     * Same flow as requestCamera, but it uses the media permission group and opens the system
     * picker for the given type.
     */
    private fun requestAlbum(fileType: String) {
        val rx = rxPermissions
        if (rx == null) {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            return
        }

        CommonPermissionDialogV2(activity)
                .withPermissions(PermissionGroups.mediaPermissions())
                .withPermissionType(Type.ALBUM)
                .withGrantedAction { openFileChooser(fileType) }
                .withRationaleAction(AlbumDeniedAction(fileType, this))
                .withErrorAction {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
                .requestIfNeeded()
    }

    // 创建保存媒体文件的File对象
    @Throws(IOException::class)
    private fun createMediaFile(fileType: String): File? {
        // Names the file with the yyyyMMdd_HHmmss pattern plus .mp4 or .jpg. For any other type
        // mediaFileName stays empty, so the File points at the folder itself.
        val timeStamp: String
        var mediaFileName = ""
        if (fileType == "video/*") {
            timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            mediaFileName = "$timeStamp.mp4"
        } else if (fileType == "image/*") {
            timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            mediaFileName = "$timeStamp.jpg"
        }
        // 私有路径
        val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // FileUtils.deleteFile is called on the whole pictures folder before each new file is
        // made, and mkdir brings the folder back if it no longer exists.
        if (storageDir != null && storageDir.exists()) {
            FileUtils.deleteFile(storageDir)
        }
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdir()
        }
        val mediaFile = File(storageDir, mediaFileName)
        // Returns null unless the storage holding the file is mounted. openCamera then skips
        // building a new Uri.
        val storageState = EnvironmentCompat.getStorageState(mediaFile)
        return if (Environment.MEDIA_MOUNTED == storageState) mediaFile else null
    }

    /**
     * Builds "<externalCacheDir>/images" and makes it with mkdirs, so Luban has a folder to write
     * into. If there is no application, it returns an empty string.
     */
    private fun getImageCacheDir(): String {
        val app = KidsApplicationLike.getApplication()
        if (app == null) {
            return ""
        }
        val path = app.externalCacheDir.toString() + "/images"
        val file = File(path)
        file.mkdirs()
        return path
    }

    /**
     * Picks the capture action by type; any other type leaves the action unset. The app is then
     * checked, the target file made, its Uri added as EXTRA_OUTPUT, and the matching request code
     * started.
     */
    private fun openCamera(fileType: String) {
        val takePictureIntent = Intent()
        if (fileType == "image/*") {
            takePictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        } else if (fileType == "video/*") {
            takePictureIntent.action = MediaStore.ACTION_VIDEO_CAPTURE
            // A value of 1 asks for high-quality video.
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        }
        val app = KidsApplicationLike.getApplication()
        if (app == null) {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            return
        }

        // 确保有一个相机应用程序可以处理这个意图
        takePictureIntent.resolveActivity(app.packageManager) ?: run {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            return
        }
        // 创建一个保存媒体文件的File对象
        val mediaFile: File? = try {
            createMediaFile(fileType)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // 如果File创建成功，则继续
        if (mediaFile != null) {
            // 获取Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePhotoOrVideoUri = FileProvider.getUriForFile(
                    app!!,
                    app?.packageName + ".takePhoto.fileprovider",
                    mediaFile
                )
            } else {
                takePhotoOrVideoUri = Uri.fromFile(mediaFile)
            }
        }

        if (takePhotoOrVideoUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoOrVideoUri)
            // Lets the camera app write into the content Uri given as EXTRA_OUTPUT.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (fileType == "image/*") {
                activity.startActivityForResult(
                    takePictureIntent,
                    requestCodeTakePhoto
                )
            } else if (fileType == "video/*") {
                activity.startActivityForResult(
                    takePictureIntent,
                    requestCodeVideoTakePhoto
                )
            }
        } else {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
        }
    }

    // 按文件类型打开系统文件选择器
    private fun openFileChooser(fileType: String) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = fileType
        when (fileType) {
            "*/*" -> activity.startActivityForResult(
                Intent.createChooser(i, "any Chooser"),
                requestCodeAnyFile
            )
            "video/*" -> activity.startActivityForResult(
                Intent.createChooser(i, "video Chooser"),
                requestCodeVideo
            )
            "image/*" -> activity.startActivityForResult(
                Intent.createChooser(i, "image Chooser"),
                requestCodeImage
            )
        }
    }

    /**
     * Both the video picker and the any-file picker use handleFileResult. Any other request code,
     * or any result that is not RESULT_OK, answers the pending callback with null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeImage && resultCode == Activity.RESULT_OK) {
            handleImageResult(data)
        } else if (requestCode == requestCodeTakePhoto && resultCode == Activity.RESULT_OK) {
            handleTakePhotoResult()
        } else if (requestCode == requestCodeVideo && resultCode == Activity.RESULT_OK) {
            handleFileResult(data)
        } else if (requestCode == requestCodeVideoTakePhoto && resultCode == Activity.RESULT_OK) {
            handleCameraResult()
        } else if (requestCode == requestCodeAnyFile && resultCode == Activity.RESULT_OK) {
            handleFileResult(data)
        } else {
            fileCallback?.onReceiveValue(null)
            fileCallback = null
        }
    }

    /**
     * Does nothing without a pending callback. Otherwise it turns the picked content Uri into a
     * file path with FilePathUtils and returns it as a file Uri. A missing Uri, an empty path or
     * an exception all answer null.
     */
    private fun handleFileResult(data: Intent?) {
        fileCallback?.let { callback ->
            if (data == null || data.data == null) {
                callback.onReceiveValue(null)
                fileCallback = null
                return
            }
            data.data?.let { uri ->
                try {
                    val path = FilePathUtils.getPathFromUri(KidsApplicationLike.getApplication(), uri)
                    if (TextUtils.isEmpty(path)) {
                        callback.onReceiveValue(null)
                        fileCallback = null
                        return
                    }
                    val media = Uri.fromFile(File(path))
                    callback.onReceiveValue(arrayOf(media))
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onReceiveValue(null)
                    fileCallback = null
                }
            } ?: run {
                callback.onReceiveValue(null)
            }
            // Reached after a successful answer, so the callback is never reused.
            fileCallback = null
        }
    }

    // 处理从相册选择图片的返回结果
    private fun handleImageResult(data: Intent?) {
        // Leaves at once if no callback is waiting, so a late result does nothing.
        val callback = fileCallback ?: return
        if (data == null || data.data == null) {
            callback.onReceiveValue(null)
            fileCallback = null
            return
        }
        val imgUri = data.data

        // Runs in the background. Files under 200 KB and GIFs are not compressed, and the output
        // goes to the images cache folder. The listener answers the callback when the work ends.
        Luban.with(KidsApplicationLike.getApplication())
            .load(FilePathUtils.getPathFromUri(KidsApplicationLike.getApplication(), imgUri))
            .ignoreBy(200)
            .setTargetDir(getImageCacheDir())
            .filter { path ->
                shouldCompressImage(path)
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    // 压缩前调用
                }

                override fun onSuccess(file: File?) {
                    // 压缩成功后调用，返回压缩后的图片文件
                    if (file != null && file.length() > 10L) {
                        val compressedUri = Uri.fromFile(file)
                        fileCallback!!.onReceiveValue(arrayOf(compressedUri))
                    } else {
                        fileCallback!!.onReceiveValue(null)
                    }
                    fileCallback = null
                }

                override fun onError(e: Throwable?) {
                    // 当压缩图片出现错误时调用
                    fileCallback!!.onReceiveValue(null)
                    fileCallback = null
                }
            })
            .launch()
    }

    // 处理拍照返回结果，使用 Luban 压缩
    private fun handleTakePhotoResult() {
        // Compresses the capture written to takePhotoOrVideoUri. getPicturePath turns that Uri
        // into a path, and the rules match the album path: the 200 KB floor, the GIF filter and
        // the 10-byte check.
        val callback = fileCallback ?: return
        val imgUri = takePhotoOrVideoUri
        if (imgUri != null) {
            Luban.with(KidsApplicationLike.getApplication())
                .load(FilePathUtils.getPicturePath(KidsApplicationLike.getApplication(), imgUri))
                .ignoreBy(200)
                .setTargetDir(getImageCacheDir())
                .filter { path ->
                    shouldCompressVideo(path)
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}

                    override fun onSuccess(file: File?) {
                        if (file != null && file.length() > 10L) {
                            fileCallback!!.onReceiveValue(arrayOf(Uri.fromFile(file)))
                        } else {
                            fileCallback!!.onReceiveValue(null)
                        }
                        // Clears the capture Uri too, so a later request cannot reuse this photo.
                        takePhotoOrVideoUri = null
                        fileCallback = null
                    }

                    override fun onError(e: Throwable?) {
                        fileCallback!!.onReceiveValue(null)
                        takePhotoOrVideoUri = null
                        fileCallback = null
                    }
                })
                .launch()
        } else {
            // With no capture Uri there is no file to return, so the upload is cancelled.
            callback.onReceiveValue(null)
            fileCallback = null
        }
    }

    // 处理录像的返回结果，不进行压缩直接返回文件 URI
    private fun handleCameraResult() {
        // Recorded videos are not compressed: the capture Uri becomes a path, and the path becomes
        // a file Uri. An empty path answers null.
        val callback = fileCallback ?: return
        val imgUri = takePhotoOrVideoUri
        if (imgUri != null) {
            // 直接返回原始文件 URI，不进行压缩处理
            val app = KidsApplicationLike.getApplication()
            val picturePath = FilePathUtils.getPicturePath(app, imgUri)
            if (TextUtils.isEmpty(picturePath)) {
                callback.onReceiveValue(null)
                fileCallback = null
                return
            }
            val fileUri = Uri.fromFile(File(picturePath))
            callback.onReceiveValue(arrayOf(fileUri))
            takePhotoOrVideoUri = null
        } else {
            callback.onReceiveValue(null)
        }
        fileCallback = null
    }

    private fun chooseFileType(fileType: String) {
        if (fileType == "image/*" || fileType == "video/*") {
            showChooseDialog(fileType)
        } else {

            requestAlbum("*/*")
        }
    }

    // 处理 WebView 的文件选择请求
    fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // Stored first so every later branch can answer it.
        fileCallback = filePathCallback
        val fileType = fileChooserParams?.acceptTypes?.takeIf { it.isNotEmpty() }?.get(0) ?: "*/*"
        // Dialogs must start on the main thread. From another thread the work is posted to
        // webView, and nothing is posted if webView is null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前在主线程，可以直接更新UI
            chooseFileType(fileType)
        } else {
            // 当前在子线程，需要切换回主线程
            webView?.post {
                chooseFileType(fileType)
            }
        }
        // Returning true tells the WebView that this code now owns the callback and will answer
        // it.
        return true
    }
}
