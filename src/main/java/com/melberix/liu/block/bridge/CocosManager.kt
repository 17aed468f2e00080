/*
 * Native side of file access for the page. It holds the application context, and each bridge call
 * parses JSON params, resolves its paths inside the app folders with resolveAppPath, performs the
 * operation through FileUtils and completes the CompletionHandler with a JSON result. Any
 * exception is caught, including bad JSON, a missing field or a path outside the app folder. It is
 * sent back as is_success false with the exception text, then logged. Without setContext, relative
 * paths resolve against an empty base instead of the app folder.
 */
package com.melberix.liu.block.bridge

import android.content.Context
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import com.melberix.liu.block.util.FileUtils
import com.melberix.liu.block.util.FileUtils.resolveAppPath
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.block.bean.CopyFileBean
import com.melberix.liu.block.bean.WriteFileBean
import com.google.gson.Gson
import java.io.File
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

object CocosManager {
    /**
     * Null until setContext; read by FileUtils.resolveAppPath.
     */
    private var appContext: Context? = null

    fun setContext(context: Context?) {
        appContext = context
    }

    fun getContext(): Context? {
        return appContext
    }

    @JvmStatic
    fun copyFile(params: String?, callback: CompletionHandler<String>?) {
        try {
            val model = Gson().fromJson(params, CopyFileBean::class.java)
            // Copies src/fileName to dest/fileName; when that entry is a directory, copyPath
            // copies it recursively.
            val oldPath =
                "${model.src}${File.separator}${model.fileName}".resolveAppPath()
            val newPath = "${model.dest}${File.separator}${model.fileName}".resolveAppPath()
            FileUtils.copyPath(oldPath, newPath)
            callbackResult(callback, true, "")
        } catch (e: Exception) {
            callbackResult(callback, false, e.toString())
            LogHelper.debug("BlockFileHelper", "copyFileError $params msg = ${e.localizedMessage}")
        }
    }

    @JvmStatic
    fun writeFile(params: String?, callback: CompletionHandler<String>?) {
        try {
            val payload = Gson().fromJson(params, WriteFileBean::class.java)
            val filePath =
                "${payload.path}${File.separator}${payload.fileName}".resolveAppPath()
            // Files ending in .bcm arrive as plain text and are stored as UTF-8. Any other file
            // arrives base64 encoded and is decoded first, so malformed base64 fails the call.
            val bytes = when {
                payload.fileName.endsWith(".bcm") -> payload.data.toByteArray(Charsets.UTF_8)
                else -> FileUtils.decodeBase64(payload.data)
            }
            // Missing folders are created and any existing file is replaced.
            FileUtils.writeBytes(
                filePath = filePath,
                bytes = bytes
            )
            callbackResult(callback, true, error_msg = "")
        } catch (e: Exception) {
            callbackResult(callback, false, error_msg = e.toString())
            LogHelper.debug("BlockFileHelper", "writeFileError $params msg = ${e.localizedMessage}")
        }
    }

    @JvmStatic
    fun deleteFile(params: String?, callback: CompletionHandler<String>?) {
        try {
            val json = JSONObject(params)
            val path: String = json.getString("path")
            // Deletes a directory with all its contents; a path that does not exist is not an
            // error and still reports success.
            FileUtils.deletePath(path.resolveAppPath())
            callbackResult(callback, true, error_msg = "")
        } catch (e: Exception) {
            callbackResult(callback, false, error_msg = e.toString())
            LogHelper.debug("BlockFileHelper", "deleteFileError $params msg = ${e.localizedMessage}")
        }
    }

    @JvmStatic
    fun readFile(params: String?, callback: CompletionHandler<String>?) {
        try {
            val json = JSONObject(params)
            val path: String = json.getString("path")
            val resolveAppPath = path.resolveAppPath()
            val bytes = FileUtils.readBytes(resolveAppPath)
            callbackResultWithData(
                callback,
                true,
                when {
                    // Mirrors writeFile: .bcm content goes back as text, anything else as base64.
                    // The check uses the unresolved path, which keeps the same ending.
                    path.endsWith(".bcm") -> String(bytes, Charsets.UTF_8)
                    else -> FileUtils.encodeBase64(bytes)
                },
                ""
            )
        } catch (e: Exception) {
            // A failure sends an empty result alongside the error text.
            callbackResultWithData(callback, false, "", e.toString())
            LogHelper.debug("BlockFileHelper", "readFileError $params msg = ${e.localizedMessage}")
        }
    }


    @JvmStatic
    fun callbackResult(callback: CompletionHandler<String>?, isSuccess: Boolean, error_msg: String) {
        val jsonData = RecordUtils.getJson(
            "is_success",
            isSuccess,
            "error_msg",
            error_msg
        ).toString()
        // With a null callback the JSON is built but sent nowhere.
        callback?.complete(jsonData)
    }

    @JvmStatic
    fun callbackResultWithData(
        callback: CompletionHandler<String>?,
        isSuccess: Boolean,
        result: String,
        error_msg: String
    ) {
        val jsonData = RecordUtils.getJson(
            "is_success",
            isSuccess,
            "result",
            result,
            "error_msg",
            error_msg
        ).toString()
        callback?.complete(jsonData)
    }

}
