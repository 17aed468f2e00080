/*
 * Turns editor commands into request strings and sends them as NativeEV events on the default
 * EventBus. This object never talks to the editor page itself: whichever subscriber receives
 * NativeEV carries out the request and may call the attached OnReturnValue. Most methods wrap an
 * action name and a JSON object from RecordUtils.getJson in a JsRequestBean and send its string
 * form through sendNativeSync or sendNativeAsync. Those two helpers differ only in the event type
 * they set. The project-loading methods also parse the reply into a LoadBcmEV, stamp it with the
 * caller's source and post that back on the bus; the object keeps no state, so calls need no set
 * order.
 */
package cn.melberix.android.kids.lite.dbbridge

import cn.melberix.android.kids.lite.module.ide.data.LoadBcmEV
import com.melberix.liu.block.bean.JsRequestBean
import com.melberix.liu.block.event.NativeEV
import com.melberix.liu.block.util.RecordUtils
import com.melberix.liu.musicsketch.SetResourceBean
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import wendu.dsbridge.OnReturnValue

/**
 * 工程相关的桥接类
 */
object ProjectBridge {
    /** 加载云端工程 */
    @JvmStatic
    fun loadOnlineProject(id: String, workId: Long, source: String = "normal") {
        // Keys and values are given to getJson in alternating order; this request carries both the
        // string id and the numeric work id.
        val params = RecordUtils.getJson("id", id, "work_id", workId)
        val content = JsRequestBean("load_online_project", params).toString()
        // Runs when the receiver returns a value: the reply's text is parsed as JSON into
        // LoadBcmEV, and Gson throws if that text is not valid JSON.
        val callback = OnReturnValue<Any> {
            val bean = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            // The reply does not carry the source tag, so it is copied in here for subscribers to
            // tell load paths apart; with the default it is "normal".
            bean?.source = source
            // Gson returns null for empty input, and in that case nothing is posted, so listeners
            // see no event for that load.
            if (bean != null) EventBus.getDefault().post(bean)
        }
        sendNativeAsync(content, callback)
    }

    /** 加载云端工程（带回调） */
    @JvmStatic
    fun loadOnlineProjectWithCallback(
        id: String, workId: Long, source: String, retValue: OnReturnValue<Any>
    ) {
        val params = RecordUtils.getJson("id", id, "work_id", workId)
        val content = JsRequestBean("load_online_project", params).toString()
        // Sends the same load_online_project request as loadOnlineProject, but the raw reply goes
        // straight to retValue and no LoadBcmEV is posted.
        sendNativeAsync(content, retValue)
    }

    /** 保存工程 [showLoader]是否显示loading */
    @JvmStatic
    fun saveProject(showLoader: Boolean, handler: OnReturnValue<*>?) {
        val params = RecordUtils.getJson("show_loader", showLoader)
        val content = JsRequestBean("save_project", params).toString()
        sendNativeAsync(content, handler)
    }

    /** 保存工程（带返回值） */
    @JvmStatic
    fun saveProjectWithCallback(showLoader: Boolean, value: OnReturnValue<Any>) {
        val params = RecordUtils.getJson("show_loader", showLoader)
        val content = JsRequestBean("save_project", params).toString()
        // Builds the same save_project request as saveProject; only the handler differs, and here
        // it is non-null.
        sendNativeAsync(content, value)
    }

    @JvmStatic
    fun setResources(data: SetResourceBean) {
        // The whole bean is serialized as the request content, with no JsRequestBean action
        // wrapper, so its fields must already hold what the receiver expects.
        val content = Gson().toJson(data)
        sendNativeSync(content, null)
    }

    /** 发送合作模式自定义命令 */
    @JvmStatic
    fun sendCooperationCommand(msg: String) {
        // The message string stands in for the parameters unchanged, so the caller supplies its
        // full content.
        val content = JsRequestBean("receive_cooperation_custom_command", msg).toString()
        sendNativeSync(content, null)
    }

    /** 设置探索模式 */
    @JvmStatic
    fun setExploreMode(isExploreMode: Boolean) {
        val params = RecordUtils.getJson("is_explore_mode", isExploreMode)
        val content = JsRequestBean("set_explore_mode", params).toString()
        sendNativeSync(content, null)
    }

    /** 设置拓展积木 */
    @JvmStatic
    fun setExtensionConfig(course_id: String, term_id: String) {
        val params = RecordUtils.getJson("course_id", course_id, "term_id", term_id)
        val content = JsRequestBean("set_extension_config", params).toString()
        sendNativeSync(content, null)
    }

    /** 设置用户素材 */
    @JvmStatic
    fun setMaterials(prefix: String, main: String, authorized: Boolean) {
        val params =
            RecordUtils.getJson("prefix", prefix, "main", main, "authorized", authorized)
        val content = JsRequestBean("set_materials", params).toString()
        sendNativeSync(content, null)
    }

    /** 停止工程 */
    @JvmStatic
    fun stopProject() {
        // Actions with no parameters pass an empty string where other requests pass a JSON object;
        // cancelUpload and the query methods below do the same.
        val content = JsRequestBean("stop_project", "").toString()
        sendNativeSync(content, null)
    }

    /** 同步调用native */
    @JvmStatic
    private fun sendNativeSync(content: String, handler: OnReturnValue<*>?) {
        // The "native_call_sync" type is all that separates this from sendNativeAsync; how a sync
        // call is really carried out is decided by the subscriber.
        val ev = NativeEV("native_call_sync", content, handler)
        EventBus.getDefault().post(ev)
    }

    @JvmStatic
    fun sendNativeMessageCallback(dataContent: String, msg: String, eventType: String) {
        // The audio_tag and msg pair becomes its own JSON object, which is then nested under
        // dataContent in the outer object.
        val json = RecordUtils.getJson("audio_tag", dataContent, "msg", msg)
        // Turns "\/" into "/" and keeps every other escape; for example a\/b becomes a/b.
        val content = RecordUtils.getJson("dataContent", json, "eventType", eventType).toString()
            .replace("\\/", "/")
        // Sent with its own event type instead of a native_call type, and with a handler that
        // ignores the reply.
        sendNativeCall("nativeMsgCallback", content, OnReturnValue<Any> {})
    }

    /** 上传当前工程[workId]作品id */
    @JvmStatic
    fun uploadProject(
        workId: Long, work_name: String, bcm: String, local_work_id: String,
        handler: OnReturnValue<*>?
    ) {
        // The full upload request puts the bcm text and the local work id next to the server work
        // id and name.
        val params = RecordUtils.getJson(
            "work_id", workId, "work_name", work_name, "local_work_id", local_work_id, "bcm", bcm
        )
        val content = JsRequestBean("upload_project", params).toString()
        sendNativeAsync(content, handler)
    }

    /** 上传当前工程简要信息[workId]作品id */
    @JvmStatic
    fun uploadProjectBrief(
        workId: Long, work_name: String, handler: OnReturnValue<*>?
    ) {
        val params = RecordUtils.getJson("work_id", workId, "work_name", work_name)
        // Uses the same upload_project action as uploadProject but sends only the work id and
        // name, leaving out bcm and local_work_id.
        val content = JsRequestBean("upload_project", params).toString()
        sendNativeAsync(content, handler)
    }

    /** 上传工程（上传到cdn） [handler]完成后的回调 */
    @JvmStatic
    fun uploadProjectToCdn(handler: OnReturnValue<*>?) {
        // getJson is called with no key/value pairs here, unlike the empty string used by the
        // other parameterless actions.
        val params = RecordUtils.getJson()
        val content = JsRequestBean("upload_project_to_cdn", params).toString()
        sendNativeAsync(content, handler)
    }

    /** 异步调用native */
    @JvmStatic
    private fun sendNativeAsync(content: String, handler: OnReturnValue<*>?) {
        val ev = NativeEV("native_call_async", content, handler)
        EventBus.getDefault().post(ev)
    }

    @JvmStatic
    fun cancelUpload() {
        val content = JsRequestBean("cancel_upload", "").toString()
        sendNativeSync(content, null)
    }

    @JvmStatic
    fun isUsingHatBlock(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("is_using_hat_block", "").toString()
        // The query methods go through the sync path with a handler attached, so their answer only
        // comes back through that handler.
        sendNativeSync(content, handler)
    }

    /** 控制ide关闭按钮的显示/隐藏 */
    @JvmStatic
    fun toggleExitButton(mount: Boolean) {
        // Both toggle methods share the toggle_custom_component action and differ only in the
        // component name; mount is sent as to_mount.
        val params = RecordUtils.getJson("component", "btn_exit_ide", "to_mount", mount)
        val content = JsRequestBean("toggle_custom_component", params).toString()
        sendNativeSync(content, null)
    }

    /** 控制ide上传按钮的显示/隐藏 */
    @JvmStatic
    fun toggleUploadButton(mount: Boolean) {
        val params = RecordUtils.getJson("component", "btn_upload", "to_mount", mount)
        val content = JsRequestBean("toggle_custom_component", params).toString()
        sendNativeSync(content, null)
    }

    @JvmStatic
    fun getBlockDeletedCount(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("get_block_deleted_count", "").toString()
        sendNativeSync(content, handler)
    }

    @JvmStatic
    fun getBlockRunCount(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("get_block_run_count", "").toString()
        sendNativeSync(content, handler)
    }

    @JvmStatic
    fun getNoActionTime(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("get_no_action_time", "").toString()
        sendNativeSync(content, handler)
    }

    @JvmStatic
    fun getProjectData(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("get_project_data", "").toString()
        sendNativeSync(content, handler)
    }

    @JvmStatic
    fun getProjectRunCount(handler: OnReturnValue<*>?) {
        val content = JsRequestBean("get_project_run_count", "").toString()
        sendNativeSync(content, handler)
    }

    /** 是否用了帽子积木 */
    @JvmStatic
    fun isUsingHatBlockValue(handler: OnReturnValue<Boolean>?) {
        val content = JsRequestBean("is_using_hat_block", "").toString()
        // Sends the same request as isUsingHatBlock; only the handler's declared result type is
        // narrowed to Boolean.
        sendNativeSync(content, handler)
    }

    /** 调用native方法（统一入口） */
    @JvmStatic
    private fun sendNativeCall(
        eventType: String, message: String, handler: OnReturnValue<*>?
    ) {
        // Unlike the sync and async helpers, here the caller picks the event type and the message
        // goes out as given.
        val ev =
            NativeEV(eventType, message, handler)
        EventBus.getDefault().post(ev)
    }

    /** 加载本地工程 */
    @JvmStatic
    fun loadLocalProject(
        id: String, bcm: String, source: String = "normal"
    ) {
        val params = RecordUtils.getJson("id", id, "bcm", bcm)
        val content = JsRequestBean("load_local_project", params).toString()
        // Reply handling matches loadOnlineProject: the reply is parsed into LoadBcmEV, tagged
        // with source, and posted only when non-null.
        val callback = OnReturnValue<Any> {
            val bean = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            bean?.source = source
            if (bean != null) EventBus.getDefault().post(bean)
        }
        sendNativeAsync(content, callback)
    }

    /** 加载本地工程（带config） */
    @JvmStatic
    fun loadLocalProjectWithConfig(
        id: String, bcm: String, granting: Boolean, source: String = "normal"
    ) {
        // The config object is nested inside the request params; granting true gives ide_mode
        // "advanced", false gives "normal".
        val config = RecordUtils.getJson("ide_mode", if (granting) "advanced" else "normal")

        val params = RecordUtils.getJson("id", id, "bcm", bcm, "config", config)
        val content = JsRequestBean("load_local_project", params).toString()
        val callback = OnReturnValue<Any> {
            val bean = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            bean?.source = source
            if (bean != null) EventBus.getDefault().post(bean)
        }
        sendNativeAsync(content, callback)
    }

    /** 加载在线bcm */
    @JvmStatic
    fun loadOnlineBcm(
        id: String, bcm_url: String, source: String = "normal"
    ) {
        val params = RecordUtils.getJson("id", id, "bcm_url", bcm_url)
        // Gives the receiver a bcm by URL instead of the inline text that loadLocalProject sends;
        // the reply is handled like the other loads.
        val content = JsRequestBean("load_online_bcm", params).toString()
        val callback = OnReturnValue<Any> {
            val bean = Gson().fromJson(it.toString(), LoadBcmEV::class.java)
            bean?.source = source
            if (bean != null) EventBus.getDefault().post(bean)
        }
        sendNativeAsync(content, callback)
    }
}
