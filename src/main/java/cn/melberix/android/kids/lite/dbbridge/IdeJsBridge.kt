/*
 * Serves the host side of the IDE web page's JavaScript bridge for a FragmentActivity. Calls from
 * the page arrive as synchronous queries, as plain events, or as async events that carry a
 * dsbridge CompletionHandler. Each is answered directly, through JSON results built by JsCaller or
 * RecordUtils, or by posting EventBus events that the IDE screen handles. The activity reference
 * is the only instance state: isStopped guards the calls that need it, and recycle clears it so
 * later calls do nothing or return null. Toasts and permission dialogs run on the UI thread, and a
 * one-shot idle handler gets SoundManager ready after construction.
 */
package cn.melberix.android.kids.lite.dbbridge

import cn.melberix.android.kids.lite.utils.EventTracker
import android.Manifest
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.FileUtils.getAssetVideoDuration
import cn.melberix.android.kids.lite.common.util.FileUtils.getVideoDuration
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.listener.RealmResult
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.CommitEV
import cn.melberix.android.kids.lite.module.ide.data.CoopCommandEV
import cn.melberix.android.kids.lite.module.ide.data.GetAudioDurationEV
import cn.melberix.android.kids.lite.module.ide.data.IDEStatusEV
import cn.melberix.android.kids.lite.module.ide.data.MigrateEV
import cn.melberix.android.kids.lite.module.ide.data.OpenNativeComponentBean
import cn.melberix.android.kids.lite.module.ide.data.RecordEV
import cn.melberix.android.kids.lite.module.ide.data.SideBarEV
import cn.melberix.android.kids.lite.module.ide.data.UpdatePhotoEV
import cn.melberix.android.kids.lite.module.ide.view.BaseIDEActivity
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.sketch.utils.UiUtil
import com.melberix.liu.block.bridge.JsApi
import com.melberix.liu.block.bridge.JsCaller
import com.melberix.liu.block.util.FileUtils.resolveAppPath
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.musicsketch.MusicListPlayInfo
import com.melberix.liu.musicsketch.SoundManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import wendu.dsbridge.CompletionHandler

/**
 * JS桥接控制器
 */
class IdeJsBridge(private var activity: FragmentActivity?) : JsApi.JsHost {
    companion object {
        /**
         * Runs as a MessageQueue idle handler, and returning false removes it after the first idle
         * pass. SoundManager.getInstance is therefore called once, and only if the activity is
         * still attached, so the sound manager exists before any play_midi event.
         */
        private fun prepareMusicPlayer(hostActivity: IdeJsBridge): Boolean {
            hostActivity.activity?.let { context ->
                SoundManager.getInstance(context)
            }
            return false
        }

        /**
         * Answers a JS permission request with a result keyed by success. Only the "recorder" name
         * is handled, and any other name gets false at once. Below Android M there are no runtime
         * permissions, so the result is true without a dialog.
         */
        private fun requestRecordPermission(permission: String, handler: CompletionHandler<*>, hostActivity: IdeJsBridge) {
            if ("recorder" == permission) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    JsCaller.sendResult(handler, "success", true)
                    return
                }
                // When the system says a rationale should be shown, meaning the user denied
                // before, JS gets false at once. The dialog is still shown, but its actions send
                // nothing more to JS.
                if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity.getActivity()!!, Manifest.permission.RECORD_AUDIO)) {
                    JsCaller.sendResult(handler, "success", false)
                    CommonPermissionDialogV2(hostActivity.getActivity()!!)
                        .withPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
                        .withPermissionType(Type.RECORD_AUDIO)
                        .withCloseVisible(true)
                        .withGrantedAction {}
                        .withRationaleAction {}
                        .withDeniedAction {}
                        .requestIfNeeded()
                } else {
                    // Otherwise the answer waits until the dialog resolves, so JS gets exactly one
                    // result from whichever action fires.
                    CommonPermissionDialogV2(hostActivity.getActivity()!!)
                        .withPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))
                        .withPermissionType(Type.RECORD_AUDIO)
                        .withCloseVisible(true)
                        .withGrantedAction { // 授权成功走成功回调
                            JsCaller.sendResult(handler, "success", true)
                        }
                        .withRationaleAction { // 禁止授权弹框后走失败回调
                            JsCaller.sendResult(handler, "success", false)
                        }
                        .withDeniedAction { // 禁止授权后走失败回调
                            JsCaller.sendResult(handler, "success", false)
                        }
                        .requestIfNeeded()
                }
            } else {
                JsCaller.sendResult(handler, "success", false)
            }
        }

        /**
         * The whole profile is serialized with Gson, and that JSON text is embedded under
         * userInfo.
         */
        private fun sendUserInfo(handler: CompletionHandler<Any>, userInfoVO: UserInfoVO) {
            val userInfoString = Gson().toJson(userInfoVO)
            val result = RecordUtils.buildJson("success", true, "userInfo", userInfoString).toString()
            handler.complete(result)
        }

        private fun sendUserInfoFailure(handler: CompletionHandler<Any>, errorCode: String?, errorMessage: String?) {
            val result = RecordUtils.buildJson("success", false, "userInfo", null).toString()
            handler.complete(result)
        }

        /**
         * Expects JSON such as {"text":"Saved","type":"success"}, where type "success" picks the
         * success style and any other or missing type picks the other style. Text that is not JSON
         * is toasted raw. A null content becomes the string "null", which JSONObject rejects, so
         * the fallback shows the generic error string.
         */
        private fun showMessage(content: Any?) {
            try {
                val json = JSONObject(content.toString())
                val text = json.optString("text")
                val type = json.optString("type")
                ToastHelper.showStyled(text, "success" == type)
            } catch (e: Exception) {
                if (content != null) {
                    ToastHelper.show(content.toString())
                } else {
                    ToastHelper.showResStyled(R.string.get_content_error)
                }
            }
        }
    }

    init {
        // Registered on the constructing thread's looper, so that thread must have a Looper.
        // prepareMusicPlayer then runs the first time that queue goes idle, not during
        // construction.
        Looper.myQueue().addIdleHandler { prepareMusicPlayer(this@IdeJsBridge) }
    }

    override fun notifyWeb(data: Any?) {
        // Toasts must run on the UI thread; after recycle, activity is null and nothing is shown.
        activity?.let { act -> act.runOnUiThread { showMessage(data) } }
    }

    override fun queryDeviceInfo(data: Any?): String? {
        if (isStopped()) {
            return null
        }
        // Returns device_type "pad" or "phone" from DeviceUtils.isTablet, or null once the
        // activity is gone.
        return RecordUtils.buildJson("success", true, "device_type", if (DeviceUtils.isTablet(activity!!)) "pad" else "phone").toString()
    }

    override fun stopRecord(data: Any?) {
        // Stopping is left to whoever subscribes to RecordEV(false); the bridge keeps no recording
        // state.
        EventBus.getDefault().post(RecordEV(false))
    }

    override fun requestPermission(data: Any?, handler: CompletionHandler<*>) {
        if (isStopped()) {
            return
        }
        // A null argument becomes "null" here, which falls into the non-recorder branch and is
        // answered with false.
        val permission = data.toString()
        activity?.let { act -> act.runOnUiThread { requestRecordPermission(permission, handler, this@IdeJsBridge) } }
    }

    override fun requestUserInfo(data: Any?, handler: CompletionHandler<Any>) {
        MelbeRixAccount.getUserInfoProfile(
            { result -> sendUserInfo(handler, result) },
            { errorCode, errorMessage -> sendUserInfoFailure(handler, errorCode, errorMessage) }
        )
    }

    /**
     * True after recycle, or when the activity is finishing or destroyed; callers check it before
     * using activity with !!.
     */
    override fun isStopped(): Boolean = activity == null || activity!!.isDestroyed || activity!!.isFinishing

    /**
     * Handles synchronous named events and always returns an empty string, ignoring null or
     * unknown names. JSON or Gson parse errors in branches without try/catch are thrown back to
     * the bridge caller.
     */
    override fun dispatchEvent(eventName: String?, data: Any?): String {
        if (eventName == null) return ""
        when (eventName) {
            "play_midi" -> {
                val midiInfo = Gson().fromJson(data.toString(), MusicListPlayInfo::class.java)
                activity?.let {
                    SoundManager.getInstance(it).startMusic(midiInfo)
                }
            }
            "stop_midi" -> {
                // getString throws JSONException when play_id is missing.
                val midi_id = JSONObject(data.toString()).getString("play_id")
                activity?.let {
                    SoundManager.getInstance(it).stopMusic(midi_id)
                }
            }
            "leave_view" -> {

            }
            "enter_view" -> {
                try {
                    val obj = JSONObject(data.toString())
                    val enterViewType = obj.getString("view")
                    // For example {"view":"ide"} posts SideBarEV(true), and any other view name
                    // posts false.
                    EventBus.getDefault().post(SideBarEV("ide" == enterViewType))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            /**
             * 项目开始运行和停止运行
             */
            "project_stop_running" -> {

            }
            "project_start_running" -> {
                val statusEV = Gson().fromJson(data.toString(), IDEStatusEV::class.java)
                // isRun is forced to true whatever the JSON contained, before the event is posted.
                statusEV.isRun = true
                EventBus.getDefault().post(statusEV)
            }
            "open_native_component" -> {
                val component = Gson().fromJson(data.toString(), OpenNativeComponentBean::class.java)
                EventBus.getDefault().post(component)
            }
            "button_clicked" -> {
                val type = JSONObject(data.toString()).getString("button")
                if ("exit_ide" == type) { //保存作品文件并退出
                    // isFastClick drops repeated exit taps within its window. The cast is made
                    // only for a BaseIDEActivity host that is still alive.
                    if (!UiUtil.isFastClick()) {
                        if (activity is BaseIDEActivity && !isStopped()) {
                            (activity as BaseIDEActivity).saveProjectBeforeExit()
                        }
                    }
                } else if ("upload_work" == type) {
                    // Upload taps become a NORMAL commit event, and other button names do nothing.
                    EventBus.getDefault().post(CommitEV(CommitEV.Kind.NORMAL))
                }
            }
            else -> {
            }
        }
        return ""
    }

    override fun logEventData(data: Any?): String {
        val eventData = data.toString()
        // The raw string goes to EventTracker, and success true is returned without checking what
        // the reporting did.
        EventTracker.reportFromJson(eventData)
        return RecordUtils.buildJson("success", true).toString()
    }

    override fun getAppVersion2(data: Any?): String {
        // The version values are literal constants, returned as versionCode and versionName.
        val versionCode = 405
        val versionName = "4.0.5"
        return RecordUtils.buildJson("success", true, "versionCode", versionCode, "versionName", versionName).toString()
    }

    override fun getStoragePath2(data: Any?): String {
        // Returns a plain path rather than JSON, or an empty string when the application object is
        // unavailable.
        val filesDir = KidsApplicationLike.getApplication()?.filesDir
        return filesDir?.absolutePath ?: ""
    }

    override fun getUserToken2(data: Any?): String {
        val token = MelbeRixAccount.getAccountToken()
        // success tracks whether a token exists, so an empty or null token gives false; the token
        // value is still included.
        return RecordUtils.buildJson("success", !TextUtils.isEmpty(token), "userToken", token).toString()
    }

    override fun prepareRecording(data: Any?, handler: CompletionHandler<*>) {
        // Only RecordEV(true) is posted, and the handler is not used in this method.
        EventBus.getDefault().post(RecordEV(true))
    }

    /**
     * Storage events go to DbBridge along with the handler. Other events post EventBus events,
     * several carrying the handler so a subscriber can answer, or complete the handler directly.
     * Null or unknown names leave the handler uncompleted.
     */
    override fun handleAsyncEvent(eventName: String?, data: Any?, handler: CompletionHandler<Any>) {
        if (eventName == null) return
        when (eventName) {
            "save_data" -> DbBridge.insertTableData(data.toString(), handler)
            "get_data" -> DbBridge.queryTableData(data.toString(), handler)
            "remove_data" -> DbBridge.deleteTableData(data.toString(), handler)
            /**
             * migration_progress: 迁移进度
             */
            "migration_progress" -> {
                val migrateEV = Gson().fromJson(data.toString(), MigrateEV::class.java)
                EventBus.getDefault().post(migrateEV)
            }
            "project_list" -> {
                // The anonymous TypeToken subclass keeps the generic List<WorksRB> type at
                // runtime, so Gson builds WorksRB elements instead of maps.
                val listType = object : TypeToken<List<WorksRB?>?>() {
                }.type
                val projectList = Gson().fromJson<List<WorksRB>>(data.toString(), listType)
                // Completes with the string "true" or "false", depending on how the Realm write
                // ends.
                RealmDBHelper.getInstance().insertOrUpdate(
                    projectList,
                    object : RealmResult<WorksRB> {
                        override fun onSuccess(response: List<WorksRB>) {
                            handler.complete("true")
                        }

                        override fun onError(throwable: Throwable) {
                            handler.complete("false")
                        }
                    }
                )
            }
            "exit_ide" -> {
                // Same exit path as the exit_ide button, but with no fast-click check, and the
                // handler is not completed.
                if (activity is BaseIDEActivity && !isStopped()) {
                    (activity as BaseIDEActivity).saveProjectBeforeExit()
                }
            }
            /**
             * 协作包命令
             */
            "send_cooperation_custom_command" -> {
                try {
                    Log.d("IDEModel", "onBlockEvent: ")
                    // The handler travels inside CoopCommandEV so that the subscriber can answer
                    // JS.
                    EventBus.getDefault().post(CoopCommandEV(data.toString(), handler))
                } catch (ignored: Exception) {
                    ignored.localizedMessage
                }

            }
            "upload_photo" -> {
                try {
                    val photoObj = JSONObject(data.toString())
                    // {"material_type":"sprite"} posts UpdatePhotoEV(true, handler), and any other
                    // string posts false. A missing key or a non-string value throws, the
                    // exception is swallowed below, and the handler stays uncompleted.
                    val spriteType = photoObj["material_type"] as String
                    val materialType = TextUtils.equals("sprite", spriteType)
                    EventBus.getDefault().post(UpdatePhotoEV(materialType, handler))
                } catch (e: Exception) {
                    e.localizedMessage
                }

            }
            "get_audio_duration" -> {
                try {
                    val duration: Long
                    val audioEV = Gson().fromJson(data.toString(), GetAudioDurationEV::class.java)
                    // is_record picks the reader: recorded files use getVideoDuration and others
                    // use getAssetVideoDuration. Both read the path after resolveAppPath.
                    duration = if (audioEV.is_record) {
                        getVideoDuration(audioEV.file_path.resolveAppPath())
                    } else {
                        getAssetVideoDuration(audioEV.file_path.resolveAppPath())
                    }
                    val result = RecordUtils.buildJson(
                        "is_success",
                        true,
                        "duration",
                        duration
                    ).toString()
                    handler.complete(result)
                } catch (e: Exception) {
                    // Any parse or read failure still completes the handler, with is_success
                    // false, duration -1 and the exception message. This branch uses the
                    // is_success key, not the success key used elsewhere.
                    val result = RecordUtils.buildJson(
                        "is_success",
                        false,
                        "duration",
                        -1,
                        "error_msg",
                        e.message
                    ).toString()
                    handler.complete(result)
                }
            }
            else -> {
            }
        }
    }


    override fun getActivity(): FragmentActivity? = activity

    /**
     * Dropping the reference makes isStopped() true for every later call and lets the activity be
     * garbage-collected. SoundManager and handlers that are still pending are left as they are.
     */
    override fun recycle() {
        activity = null
    }

}
