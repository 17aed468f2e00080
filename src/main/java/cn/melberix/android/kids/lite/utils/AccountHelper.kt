/*
 * Wraps the account SDK in a single object. It configures the SDK once at startup, answers login
 * state and cached profile fields, clears the session and can route to the login screen. It
 * forwards most phone, password, binding and profile requests with one ResultCallback serving as
 * both listeners. It also holds state shared across the process: purchase status and the
 * studied-today flag, which subscribeEvents fills, and the protocol list, which fetchProtocolList
 * fills. While that list is empty, the protocol getters start a fetch and return three built-in
 * entries with id -1.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AuthResultVO
import cn.melberix.android.account.bean.BindDeviceListVO
import cn.melberix.android.account.bean.BindStatusVO
import cn.melberix.android.account.bean.ProtocolsListResult
import cn.melberix.android.account.bean.ResetPasswordVO
import cn.melberix.android.account.bean.TicketCheckoutVO
import cn.melberix.android.account.bean.TicketResult
import cn.melberix.android.account.bean.UpdateInformationVO
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.api.interceptor.buildSensorsHeader
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.login.OneKeyLoginConfigBuilder
import cn.melberix.android.kids.lite.module.course.model.AddCommonStaticsBean
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.splash.VisitorProtocolBean
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity

import cn.melberix.android.update.UpdateManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.commonsdk.statistics.common.DeviceConfig

import org.greenrobot.eventbus.EventBus

/**
 * 登录相关工具类
 */
object MelbeRixAccountHelper {
    private var sessionFlag = false
    /**
     * Stays 0 until AddCommonStatisticsCallback.onSuccess copies the server value, which is passed
     * through unchanged.
     */
    private var buyStatus: Int = 0//购买状态
    /**
     * Set only by a successful statistics response; clearLogin and logout leave it alone, so the
     * last fetched value remains until the next fetch.
     */
    private var studiedToday = false//当天是否已学习
    /**
     * Holds the server protocol list after onProtocolsLoaded has appended the children privacy
     * entry. While it is empty, getProtocolIds and getProtocolItems serve buildDefaultProtocols
     * and start a new fetch.
     */
    private val protocolItems = mutableListOf<ProtocolsListResult.ProtocolsItemInfo>()
    /**
     * Volatile so that writes from clearLogin on the main looper or from setLoggingOut reach
     * readers without the lock; only startLogout takes the object lock.
     */
    @Volatile
    private var logoffing = false

    /**
     * 设置购买的状态
     */
    @JvmStatic
    fun setBuyStatus(status: Int) {
        buyStatus = status
    }

    /**
     * 获取是否购买的状态
     */
    @JvmStatic
    fun getBuyStatus(): Int {
        return buyStatus
    }

    /**
     * 获取当天是否已学习
     */
    @JvmStatic
    fun isStudiedToday(): Boolean {
        return studiedToday
    }

    /**
     * 设置当天是否已学习
     */
    @JvmStatic
    fun setStudiedToday(today: Boolean) {
        studiedToday = today
    }

    @JvmStatic
    fun setSessionFlag(flag: Boolean) {
        sessionFlag = flag
    }

    /**
     * 初始化通行证SDK
     */
    fun initAccountSdk(context: Context) {
        // The context is handed to PlatformConfig before the builder runs; onProtocolsLoaded later
        // uses PlatformConfig again to pass the server protocol map.
        PlatformConfig.setContext(context)
        // linkedMapOf keeps insertion order, so iterating this map yields the three agreements in
        // the order written.
        val protocolAddressMap = linkedMapOf<String, String>(
                "用户隐私协议" to "https://platform.example/protocols/rocket-service.html",
                "隐私政策" to "https://static.example/protocols/privacyProtocol.html",
                "儿童隐私保护协议" to "https://static.example/protocols/childrenPrivacyProtectProtocol.html")
        // The chain ends in buildOnekeyLoginBuilder, and the object it returns is the one that
        // receives the extra request header and then build(), so headers must be added before
        // build() runs.
        val instance = MelbeRixAccount.Builder::class.java.newInstance()
                .init(context.applicationContext, "YOUR_PLATFORM_PID")
                .setDebug(false)
                .setUmengId(DeviceConfig.getDeviceIdForGeneral(context))
                .setInitX5(true)
                .setChannel(KidsApplicationLike.channel)
                .setWeChatAppKey("YOUR_WECHAT_APP_ID")
                .setEnv(0)
                .createOnekeyLoginBuilder()
                .setUiConfig(OneKeyLoginConfigBuilder())
                .setProtocolMap(protocolAddressMap)
                .setAppType(MelbeRixAccount.AppType.APP_ROCKET)
                .setShanyanAppId("YOUR_SHANYAN_APP_ID")
                .buildOnekeyLoginBuilder()
        // Header building is guarded on its own, so an exception there only drops the SENSORS-DATA
        // header; the SDK is still built and the device state still reported.
        try {
            val sensorsHeader = buildSensorsHeader()
            if (!TextUtils.isEmpty(sensorsHeader)) {
                // The !! cannot fail here, because TextUtils.isEmpty returns true for null and the
                // branch is then skipped.
                instance.addRequestHeader("SENSORS-DATA", sensorsHeader!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        instance.build()
        EventTracker.reportDeviceState()
    }

    /**
     * 是否已登录
     */
    @JvmStatic
    fun isLoggedIn(): Boolean {
        return MelbeRixAccount.isLogin()
    }

    /**
     * 清除用户登录信息
     */
    private fun clearLogin() {
        // Clears the SDK account cache first, then posts LoginEvent(false) to subscribers, records
        // the quit event and marks the update manager as logged out. logoffing is raised last, so
        // another startLogout is ignored until setLoggingOut(false) runs.
        MelbeRixAccount.clearAccountCache()
        //清除登录状态
        EventBus.getDefault().post(LoginEvent(false))
        EventTracker.sendQuit("1")
        // 标记未登录
        UpdateManager.instance?.isLogin = "0"
        LogHelper.info("MelbeRixAccountHelper", "quite login")
        logoffing = true
    }

    /**
     * 清除登录信息并跳转登录页
     */
    @Synchronized
    fun startLogout(logoutMessage: String?) {
        // The flag is set here, before posting, so once a logout has started, further calls return
        // early until setLoggingOut(false) resets it.
        if (logoffing) {
            return
        }
        logoffing = true
        //处理注销逻辑
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper makes the clearing, the activity start and the finishing of
        // activities run on the UI thread even when startLogout is called from another thread. The
        // same handler is passed on so the toast can be delayed on it.
        handler.post { gotoLoginPage(logoutMessage, handler) }
    }

    /**
     * With a null message, only the session is cleared and the current screen stays. Any non-null
     * message, including an empty one, also shows the quit toast, opens the login screen and
     * finishes other activities; the message text itself is never displayed.
     */
    private fun gotoLoginPage(logoutMessage: String?, handler: Handler) {
        if (logoutMessage == null) {
            clearLogin()
        } else {
            clearLogin()
            // The toast is posted 500 ms later on the main looper, so it runs after the activity
            // start and the finishing below have already been issued.
            handler.postDelayed({ showQuitToast() }, 500L)
            val intent = Intent(KidsApplicationLike.getApplication()!!, LoginMainActivity::class.java)
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            KidsApplicationLike.getApplication()!!.startActivity(intent)
            // MainActivity and LoginMainActivity are kept; every other activity known to
            // ActivityStack is finished.
            ActivityStack.getInstance().finishAllActivitiesExcept(MainActivity::class.java, LoginMainActivity::class.java)
        }
    }

    /**
     * 退出登录后显示退出 toast
     */
    private fun showQuitToast() {
        ToastHelper.showResStyled(R.string.toast_quit_success)
    }

    /**
     * 注销
     */
    fun logout() {
        // Sends the server logout request and clears local state right away, without waiting for
        // the reply; a failure only gets logged. Unlike clearLogin, this path leaves logoffing
        // unchanged and does not navigate.
        MelbeRixAccount.logout({ result -> onLogoutSuccess(result) }) { errorCode, errorMessage ->
            logQuitFailure(errorCode, errorMessage)
        }
        MelbeRixAccount.clearAccountCache()
        EventBus.getDefault().post(LoginEvent(false))
        EventTracker.sendQuit("1")
        UpdateManager.instance.isLogin = "0"
        LogHelper.info("MelbeRixAccountHelper", "quite login")
    }

    private fun onLogoutSuccess(result: Any?) {}

    /**
     * 是否正在注销
     */
    fun isLoggingOut() = logoffing

    /**
     * 设置注销中
     */
    fun setLoggingOut(logoff: Boolean) {
        // Writing true also makes startLogout return early without clearing anything.
        logoffing = logoff
    }

    private fun logQuitFailure(errorCode: String?, errorMessage: String?) {
        // Code and message are joined with no separator: code 401 with message "expired" logs as
        // "401expired".
        LogHelper.info("MelbeRixAccountHelper", "quite login failed $errorCode$errorMessage")
    }

    fun fetchProtocolList() {
        // Asynchronous: protocolItems is filled only when onProtocolsLoaded runs, so a getter that
        // calls this still returns the defaults on that same call.
        MelbeRixAccount.getProtocolList("YOUR_PLATFORM_PID", { result -> onProtocolsLoaded(result) }) { errorCode, errorMessage ->
            logProtocolsFailure(errorCode, errorMessage)
        }
    }

    private fun logProtocolsFailure(errorCode: String?, errorMessage: String?) {
        // Only the message is logged. protocolItems stays as it was, so if it is still empty, the
        // next getter call fetches again.
        LogHelper.debug("getProtocols", errorMessage)
    }

    private fun onProtocolsLoaded(result: ProtocolsListResult) {
        // A null or empty list leaves both the cached items and the stored visitor data untouched.
        if (result.protocolList.isNullOrEmpty()) {
            return
        }
        // A single entry with both name and address empty is handled the same way as an empty
        // list.
        if (result.protocolList.size == 1 && android.text.TextUtils.isEmpty(result.protocolList[0].protocolAddress) && android.text.TextUtils.isEmpty(result.protocolList[0].protocolName)) {
            return
        }
        // The children privacy agreement is added locally with id -1, so every list stored by this
        // method ends with it.
        val childrenPrivacyProtectProtocol = ProtocolsListResult.ProtocolsItemInfo()
        childrenPrivacyProtectProtocol.protocolCode = "childrenPrivacyProtectProtocol"
        childrenPrivacyProtectProtocol.id = -1
        childrenPrivacyProtectProtocol.protocolAddress = "https://static.example/protocols/childrenPrivacyProtectProtocol.html"
        childrenPrivacyProtectProtocol.protocolName = KidsApplicationLike.getApplication()!!.getString(R.string.protocol_name_children_privacy)
        result.protocolList.add(childrenPrivacyProtectProtocol)
        // The one-key map and the visitor cache are written only on the first accepted load in the
        // process; after that protocolItems is non-empty and later loads only replace it.
        if (protocolItems.isEmpty()) {
            // Names are used as keys, so two entries with the same name leave one. The name and
            // address of the first two entries must be non-null here.
            val protocolMap = mutableMapOf<String, String>()
            if (result.protocolList.isNotEmpty()) {
                protocolMap[result.protocolList[0].protocolName!!] = result.protocolList[0].protocolAddress!!
            }
            // With one server entry, the appended children entry becomes index 1. Example:
            // [service] gives the map {service, children privacy}.
            if (result.protocolList.size > 1) {
                protocolMap[result.protocolList[1].protocolName!!] = result.protocolList[1].protocolAddress!!
            }
            if (protocolMap.size > 0) {
                PlatformConfig.setOnekeyProtocolMap(protocolMap)

                //访客协议
                val gson = Gson()
                // When nothing is stored yet, preData stays null and no new entry gets flagged.
                val preVisitor = AppPrefs.getString("visitor_protocol", "")
                var preData: ArrayList<VisitorProtocolBean>? = null
                if (!TextUtils.isEmpty(preVisitor)) {
                    val type = object : TypeToken<ArrayList<VisitorProtocolBean>>() {}.type
                    preData = Gson().fromJson(preVisitor, type)
                }
                val needCache = mutableListOf<VisitorProtocolBean>()
                // Every entry of the new list, including the appended children entry, is written
                // back and replaces the whole cache, so cached codes that are missing from the new
                // list are dropped.
                result.protocolList.forEach { item ->
                    val bean = VisitorProtocolBean().apply {
                        id = item.id
                        protocolAddress = item.protocolAddress
                        protocolCode = item.protocolCode
                        protocolName = item.protocolName
                    }
                    // Example: a cached code A with id 3 and a new code A with id 5 set
                    // isNeedUpdate; a new id 3 against an unflagged cached id 3 leaves it false.
                    preData?.forEach {
                        // An entry is flagged when a cached entry with the same code has a lower
                        // id, or when that same-code cached entry is still flagged.
                        if (it.protocolCode == item.protocolCode && (it.id < item.id || it.isNeedUpdate)) {
                            bean.isNeedUpdate = true
                        }
                    }
                    needCache.add(bean)
                }
                if (needCache.size > 0) {
                    val json = gson.toJson(needCache)
                    AppPrefs.putString("visitor_protocol", json)
                }
            }
        }
        // Runs on every accepted load, so the getters then return the server list plus the
        // appended entry.
        replaceProtocolItems(result.protocolList)
    }

    /**
     * 替换协议列表对象
     */
    private fun replaceProtocolItems(protocolList: List<ProtocolsListResult.ProtocolsItemInfo>) {
        // The list is cleared and refilled in place, so the object handed out by getProtocolItems
        // stays the same and callers holding it see later replacements.
        protocolItems.clear()
        protocolItems.addAll(protocolList)
    }

    /**
     * 构建默认协议
     */
    fun buildDefaultProtocols(): List<ProtocolsListResult.ProtocolsItemInfo> {
        // Builds a fresh list on each call, so callers may change it without touching the cache.
        // All three entries use id -1, the same as the locally added children entry.
        val protocolItems = mutableListOf<ProtocolsListResult.ProtocolsItemInfo>()
        var protocolItem = ProtocolsListResult.ProtocolsItemInfo()
        protocolItem.protocolCode = "userserviceProtocol"
        protocolItem.id = -1
        protocolItem.protocolAddress = "https://platform.example/protocols/rocket-service.html"
        protocolItem.protocolName = KidsApplicationLike.getApplication()!!.getString(R.string.protocol_name_user_service)
        protocolItems.add(protocolItem)
        protocolItem = ProtocolsListResult.ProtocolsItemInfo()
        protocolItem.protocolCode = "privacyProtocol"
        protocolItem.id = -1
        protocolItem.protocolAddress = "https://static.example/protocols/privacyProtocol.html"
        protocolItem.protocolName = KidsApplicationLike.getApplication()!!.getString(R.string.protocol_name_privacy)
        protocolItems.add(protocolItem)
        protocolItem = ProtocolsListResult.ProtocolsItemInfo()
        protocolItem.protocolCode = "childrenPrivacyProtectProtocol"
        protocolItem.id = -1
        protocolItem.protocolAddress = "https://static.example/protocols/childrenPrivacyProtectProtocol.html"
        protocolItem.protocolName = KidsApplicationLike.getApplication()!!.getString(R.string.protocol_name_children_privacy)
        protocolItems.add(protocolItem)
        return protocolItems
    }

    fun loadLoginDevices() {
        MelbeRixAccount.findAccountAppLoginDeviceList(
                1,
                { vo -> onDeviceListLoaded(vo) })
        { errorCode, errorMessage -> onDeviceListFailed(errorCode, errorMessage) }
    }

    private fun onDeviceListLoaded(vo: BindDeviceListVO?) {}

    private fun onDeviceListFailed(errorCode: String?, errorMessage: String?) {}

    /**
     * Reads only the SDK's cached profile and makes no network call; the getters below fall back
     * to empty values when it is null.
     */
    fun getCachedUserInfo(): UserInfoVO? {
        return MelbeRixAccount.getCachedUserInfo()
    }


    /**
     * 获取昵称
     */
    fun getNickname(): String {
        val infoVO = getCachedUserInfo()
        return if (infoVO != null) infoVO.nickname else ""
    }

    /**
     * 获取用户ID
     */
    @JvmStatic
    fun getUserId(): Long {
        val infoVO = getCachedUserInfo()
        // A cached profile must carry a non-null id; with no profile the result is 0L.
        return if (infoVO != null) infoVO.id!! else 0L
    }


    /**
     * 获取头像地址
     */
    fun getAvatarUrl(): String {
        val infoVO = getCachedUserInfo()
        return if (infoVO != null) infoVO.avatar_url else ""
    }


    /**
     * 获取协议id列表
     */
    fun getProtocolIds(): List<String> {
        // While the cache is empty, this starts a fetch and returns the default ids, ["-1", "-1",
        // "-1"]. Once loaded, the ids are the server ids followed by "-1" for the appended entry.
        return if (protocolItems.isEmpty()) {
            fetchProtocolList()
            val protocols = buildDefaultProtocols()
            val protocolIds = mutableListOf<String>()
            for (protocol in protocols) {
                protocolIds.add(protocol.id.toString())
            }
            protocolIds
        } else {
            val protocolIds = mutableListOf<String>()
            for (protocolItem in protocolItems) {
                protocolIds.add(protocolItem.id.toString())
            }
            protocolIds
        }
    }

    /**
     * 获取协议信息
     */
    fun getProtocolItems(): List<ProtocolsListResult.ProtocolsItemInfo> {
        // Same fallback as getProtocolIds. The non-empty branch returns the cached list object
        // itself, not a copy.
        return if (protocolItems.isEmpty()) {
            fetchProtocolList()
            buildDefaultProtocols()
        } else {
            protocolItems
        }
    }

    /**
     * 获取用户隐私信息
     */
    fun getPrivacyInfo(resultCallback: ResultCallback<AuthResultVO>) {
        // The same callback object is passed as both the success and the failure listener.
        MelbeRixAccount.getPrivacyInfo(resultCallback, resultCallback)
    }

    /**
     * 获取第三方绑定验证码
     */
    fun getBindPhoneCaptcha(phoneNumber: String, resultCallback: ResultCallback<String?>) {
        MelbeRixAccount.getBindPhoneCaptcha(phoneNumber, resultCallback, resultCallback)
    }

    /**
     * 绑定手机号码
     */
    fun bindPhone(phoneNumber: String, captcha: String, resultCallback: ResultCallback<AuthResultVO?>) {
        MelbeRixAccount.bindPhone(phoneNumber, captcha, resultCallback, resultCallback)
    }

    /**
     * 修改绑定手机号 验证码
     */
    fun getChangePhoneCaptcha(oldPhoneNumber: String, phoneNumber: String, resultCallback: ResultCallback<String?>) {
        MelbeRixAccount.getChangePhoneNumberCaptcha(oldPhoneNumber, phoneNumber, resultCallback, resultCallback)
    }

    /**
     * 修改手机号
     */
    fun changeBindPhone(phoneNumber: String, captcha: String, resultCallback: ResultCallback<AuthResultVO?>) {
        MelbeRixAccount.changeBindPhoneNumber(phoneNumber, captcha, resultCallback, resultCallback)
    }

    /**
     * 检测第三方绑定状态
     */
    fun checkBindStatus(resultCallback: ResultCallback<List<BindStatusVO>>) {
        MelbeRixAccount.checkBindStatusByOauths(resultCallback, resultCallback)
    }

    /**
     * 发送修改密码验证码
     */
    fun getChangePasswordCaptcha(phoneNumber: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.getChangePasswordCaptcha(phoneNumber, resultCallback, resultCallback)
    }

    /***
     * 根据手机号校验重置密码的票据
     * @param phoneNumber
     * @param captcha
     * @param successListener 成功
     * @param failListener 失败
     */
    fun checkResetTicket(successListener: NetSuccessResultListener<TicketResult>?, failListener: NetFailResultListener?, phoneNumber: String?, captcha: String?) {
        // Unlike most methods here, this takes separate nullable listeners, and the SDK call
        // receives them before the request object.
        val vo = TicketCheckoutVO()
        vo.captcha = captcha
        vo.phone_number = phoneNumber
        MelbeRixAccount.checkoutResetTicket(successListener, failListener, vo)
    }


    /**
     * 更改账户信息
     */
    fun changeAccountInfo(updateInformationVO: UpdateInformationVO, resultCallback: ResultCallback<UserInfoVO>) {
        MelbeRixAccount.changeAccountInfo(updateInformationVO, resultCallback, resultCallback)
    }

    /**
     * 修改用户名称
     */
    fun changeUserName(userName: String, resultCallback: ResultCallback<AuthResultVO>) {
        MelbeRixAccount.changeUserName(userName, resultCallback, resultCallback)
    }

    /**
     * 设置默认密码
     */
    fun setDefaultPassword(pwd: String, confirmPwd: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.setDefaultPassword(pwd, confirmPwd, resultCallback, resultCallback)
    }

    /**
     * 获取重置密码的验证码
     */
    fun getResetPasswordCaptcha(context: Context, phoneNumber: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.getResetPasswordCaptcha(context, phoneNumber, resultCallback, resultCallback)
    }

    /**
     * 重置密码
     */
    fun resetPassword(phoneNumber: String?, ticket: String?, password: String?, passwordConfirm: String?, resultCallback: ResultCallback<String>) {
        // 手机号码参数不再使用
        val vo = ResetPasswordVO()
        // Only the password, its confirmation and the ticket are sent; phoneNumber never reaches
        // the request.
        vo.password = password


        vo.confirm_password = passwordConfirm
        vo.ticket = ticket
        // As with checkoutResetTicket, the listeners come before the request object in this SDK
        // call.
        MelbeRixAccount.resetPassword(resultCallback, resultCallback, vo)
    }

    /**
     * 根据旧密码修改新密码
     */
    fun changePassword(oldPwd: String, newPwd: String, confirmPassword: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.changePasswordByAccounts(oldPwd, newPwd, confirmPassword, resultCallback, resultCallback)
    }

    /**
     * 根据手机号修改密码
     */
    fun changePasswordByPhone(phone_number: String, newPassword: String, captcha: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.changePasswordByPhone(phone_number, newPassword, captcha, resultCallback, resultCallback)
    }


    //获取通用统计信息（购买状态、当天是否学习）
    fun subscribeEvents() {
        // Each call makes one request for the common statistics; the result reaches buyStatus and
        // studiedToday only through AddCommonStatisticsCallback.
        val apiService = HttpManager.getInstance().getService(MainApi::class.java)
        val observable = apiService.getCommonStatics()
        observable.compose(RxSchedulers.applySchedulers()).subscribe(AddCommonStatisticsCallback())
    }

    class AddCommonStatisticsCallback : HttpResponseObserver<AddCommonStaticsBean>() {
        /**
         * A failure only logs, so buyStatus and studiedToday keep their previous values.
         */
        override fun onFailure(code: Int, msg: String) {
            LogHelper.verbose("addCommonStatistics", "---------->onFailure,code:$code,msg:$msg")
        }

        override fun onSuccess(addCommonStaticsBean: AddCommonStaticsBean?) {
            LogHelper.verbose("addCommonStatistics", "---------->onSuccess")
            // A null body is ignored in the same way, leaving both values unchanged.
            if (addCommonStaticsBean != null) {
                setBuyStatus(addCommonStaticsBean.buyStatus)
                setStudiedToday(addCommonStaticsBean.isStudyToday)
            }
        }
    }

    /**
     * 根据 oauth 票据获取绑定手机号验证码
     *
     * @param oauth_ticket
     * @param phoneNumber
     * @param resultCallback
     */
    fun bindPhoneByOauth(oauth_ticket: String, phoneNumber: String, resultCallback: ResultCallback<String>) {
        MelbeRixAccount.bindPhoneCaptchaByOauth(oauth_ticket, phoneNumber, resultCallback, resultCallback)
    }

    /**
     * 绑定微信
     */
    fun bindWeChat(context: Context, resultCallback: ResultCallback<String>) {
        // listeneWxResp is called with the context on a newly created WXEntryActivity before the
        // SDK bind call.
        val wxEntry = WXEntryActivity()
        wxEntry.listeneWxResp(context)
        MelbeRixAccount.bindWechat(context, resultCallback, resultCallback)
    }

    /**
     * 解绑微信
     */
    fun unbindWeChat(context: Context, resultCallback: ResultCallback<String>) {
        val wxEntry = WXEntryActivity()
        wxEntry.listeneWxResp(context)
        // Here the context is used only for listeneWxResp; the SDK unbind call receives just the
        // callback, passed twice.
        MelbeRixAccount.unBindWeChat(resultCallback, resultCallback)
    }
    /**
     * One implementation serves as both the success and the failure listener, which is why the
     * forwarding methods pass the same object twice.
     */
    interface ResultCallback<T> : NetFailResultListener, NetSuccessResultListener<T>
}
