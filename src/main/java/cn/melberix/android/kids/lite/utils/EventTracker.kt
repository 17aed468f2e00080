/*
 * Collects the app's analytics events in one singleton. Most reporting methods turn their
 * arguments into a JSONObject of properties and pass it, with an event name, to
 * SensorsHelper.track. Three private helpers carry most of that traffic. send takes key-value
 * pairs, sendBean serializes a tracking bean with Gson and merges extra properties over it, and
 * sendMap copies a map. Each helper catches any Exception, so a failed event is printed and never
 * thrown to the caller. appContext is set only by init and is read by getAppChannel. Two Stopwatch
 * instances hold the course and tool timing state, and every tool-timing alias drives the same
 * toolTimer.
 */
package cn.melberix.android.kids.lite.utils

import android.content.Context
import android.os.SystemClock
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.module.main.data.ChooseAnswerTrack
import cn.melberix.android.kids.lite.module.main.data.ChoseCourseTrack
import cn.melberix.android.kids.lite.module.main.data.FinishCourseTrack
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.module.main.data.SaleModule
import cn.melberix.android.kids.lite.module.main.data.StartCourseTrack
import cn.melberix.android.kids.lite.module.main.data.StartRecordTrack
import cn.melberix.android.kids.lite.module.main.data.SubmitWorkTrack
import cn.melberix.android.kids.lite.module.main.data.ToolUseTrack

import com.google.gson.Gson
import com.meituan.android.walle.WalleChannelReader
import com.melberix.sensors.SensorsHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Kotlin object: there is one instance per process, so the date format, Gson, appContext and both
 * stopwatches are shared by every caller.
 */
object EventTracker {

    /** The tracker itself, for the callers that reach it through an instance. */
    @JvmField
    val instance: EventTracker = this

    /**
     * Built once, using the device's default locale at the moment the object is initialized.
     * formatTime is its only user, so every start_time and birthday string follows this pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 秒级时间戳转为日期字符串，null 或 0 时返回空串
     */
    private fun formatTime(time: Long?): String = if (time == null || time == 0L) "" else dateFormat.format(time * 1000)

    /**
     * start_time arrives in seconds and formatTime turns it into a date string. A null or 0
     * start_time becomes an empty string rather than a missing key. The other keys are copied from
     * the bean unchanged.
     */
    fun reportSubmitWork(track: SubmitWorkTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same property set as reportSubmitWork with entrance added in front. Unlike reportSubmitWork,
     * the catch here takes any Exception, not only JSONException.
     */
    fun reportToolUse(track: ToolUseTrack) {
        try {
            val json = JSONObject()
            json.put("entrance", track.entrance)
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the same SensorsHelper.refresh call as flushEvents.
     */
    fun refreshSensors() {
        SensorsHelper.refresh()
    }

    fun loadUserId() {
        MelbeRixAccountHelper.getUserId()
    }

    fun trackEvent(eventName: String, param: JSONObject) = Unit

    /**
     * 营销位点击事件
     */
    fun reportMarketingClick(
        page_name: String,
        mkt_type: String,
        mktId: String?,
        mktName: String?,
        contentUrl: String?,
        click_type: String,
        time: Long?
    ) {

        // There is no try/catch here, unlike the private helpers, so an exception from put or
        // SensorsHelper.track reaches the caller. A null mktId, mktName or contentUrl is sent as
        // an empty string, not left out.
        val track = JSONObject()
        track.put("page_name", page_name)
        track.put("mkt_type", mkt_type)
        track.put("mkt_id", mktId.orEmpty())
        track.put("mkt_name", mktName.orEmpty())
        track.put("content_url", contentUrl.orEmpty())
        track.put("click_type", click_type)
        // time is taken as seconds. Only a positive value is multiplied by 1000 and formatted,
        // e.g. 1700000000 becomes 1700000000000 ms before BaseFormatter.formatMillis. A null, 0 or
        // negative value leaves added_time out entirely.
        if (time != null && time > 0) {
            track.put("added_time", BaseFormatter.formatMillis(time * 1000))
        }
        SensorsHelper.track("MktClick", track)
    }

    /**
     * 首页卡片点击
     */
    fun reportHomepageFeedClick(data: SaleModule) {

        // Same eight properties as reportHomepageFeedVisit; the two differ only in event name, so
        // a change to one list belongs in both. originPrice goes out as package_price and
        // discountPrice as present_price.
        val track = JSONObject()
        track.put("commodity_sku", data.commoditySku)
        track.put("term_id", data.termId)
        track.put("term_name", data.termName)
        track.put("package_id", data.packageId)
        track.put("package_name", data.packageName)
        track.put("package_price", data.originPrice)
        track.put("present_price", data.discountPrice)
        track.put("course_form_current", data.courseFormCurrent)
        SensorsHelper.track("homepage_feed_click", track)
    }

    /**
     * 首页卡片展示
     */
    fun reportHomepageFeedVisit(data: SaleModule) {

        val track = JSONObject()
        track.put("commodity_sku", data.commoditySku)
        track.put("term_id", data.termId)
        track.put("term_name", data.termName)
        track.put("package_id", data.packageId)
        track.put("package_name", data.packageName)
        track.put("package_price", data.originPrice)
        track.put("present_price", data.discountPrice)
        track.put("course_form_current", data.courseFormCurrent)
        SensorsHelper.track("homepage_feed_visit", track)
    }

    fun reportLoginClick() {
        try {
            // Goes straight to SensorsDataAPI.sharedInstance() with no properties, instead of
            // through SensorsHelper. Only JSONException is caught.
            SensorsDataAPI.sharedInstance().track("LoginButtonClick")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Every argument is optional, and a null one leaves its key out of the object.
     */
    fun reportVideoEntry(entrance: String? = null, videoUrl: String? = null, videoTitle: String? = null) {
        try {
            val json = JSONObject()
            entrance?.let {
                // entrance is mapped, not copied: "explore" becomes "拓展页", and any other non-null
                // value, such as "home", becomes "首页".
                json.put("entrance", if (entrance == "explore") "拓展页" else "首页")
            }
            videoUrl?.let {
                json.put("video_url", videoUrl)
            }
            videoTitle?.let {
                json.put("video_title", videoTitle)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportNickname(nickName: String) {
        try {
            val json = JSONObject()
            json.put("nickname", nickName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportGender(gender: String) {
        try {
            val json = JSONObject()
            json.put("gender", gender)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportPhone(phone: String) {
        try {
            val json = JSONObject()
            json.put("phone", phone)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * birthday is read as seconds, like start_time, so 0 gives an empty string and not the epoch
     * date.
     */
    fun reportBirthday(birthday: Long) {
        try {
            val json = JSONObject()
            json.put("birthday", formatTime(birthday))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportDeviceState() {
        try {
            // The login flag comes from MelbeRixAccountHelper. The tablet check uses
            // AppContextHolder's context rather than appContext, so it does not depend on init
            // having run.
            val isLogin = MelbeRixAccountHelper.isLoggedIn()
            val json = JSONObject()
            json.put("is_login", isLogin)
            json.put("is_pad", DeviceUtils.isTablet(AppContextHolder.getContext()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportPlayVideo(track: PlayVideoTrack) {
        try {
            val json = JSONObject()
            json.put("entrance", track.entrance)
            json.put("video_url", track.video_url)
            json.put("video_title", track.video_title)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * answer_time is put as given, while start_time goes through formatTime; the other keys match
     * reportSubmitWork.
     */
    fun reportChooseAnswer(track: ChooseAnswerTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
            json.put("answer_time", track.answer_time)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Same seven keys and formatTime handling as reportSubmitWork. reportFinishCourse,
     * reportStartCourse and reportStartRecord repeat this list for their own bean types, so a key
     * change has to be made in each.
     */
    fun reportChoseCourse(track: ChoseCourseTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportFinishCourse(track: FinishCourseTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportStartCourse(track: StartCourseTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportStartRecord(track: StartRecordTrack) {
        try {
            val json = JSONObject()
            json.put("term_id", track.term_id)
            json.put("package_name", track.package_name)
            json.put("package_attribute", track.package_attribute)
            json.put("course_id", track.course_id)
            json.put("course_name", track.course_name)
            json.put("start_time", formatTime(track.start_time))
            json.put("package_id", track.package_id)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reservedU() = Unit
    fun reservedR() = Unit
    fun reservedX() = Unit

    fun reservedY() = Unit

    fun reservedV() = Unit

    fun reservedQ() = Unit

    /* ---------- Members the other tracker names stood for (joined here) ---------- */

    private val gson = Gson()

    /** Set by [init] once the privacy agreement is accepted. */
    private var appContext: Context? = null

    /** Time spent in a course page, paused while the page is in the background. */
    private val courseTimer = Stopwatch()

    /** Time spent using a creation tool (IDE, drawing, kids board). */
    private val toolTimer = Stopwatch()

    /**
     * Adds up running time across pauses using SystemClock.elapsedRealtime, which keeps counting
     * through deep sleep and is not moved by wall-clock changes. A startedAt of -1 means paused;
     * any value of 0 or more means running since that moment.
     */
    private class Stopwatch {
        private var elapsed = 0L
        private var startedAt = -1L

        // Restarts from zero even while running, so any time already gathered is discarded.
        fun start() {
            elapsed = 0L
            startedAt = SystemClock.elapsedRealtime()
        }

        // Adds the running span and marks the watch paused; a second pause in a row does nothing.
        // Example: start at 1000 ms and pause at 4000 gives elapsed 3000; resume at 6000 and pause
        // at 8000 gives elapsed 5000.
        fun pause() {
            if (startedAt >= 0) {
                elapsed += SystemClock.elapsedRealtime() - startedAt
                startedAt = -1L
            }
        }

        // Acts only when paused, so resuming a watch that is already running does not move its
        // start point and lose time.
        fun resume() {
            if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
        }
    }

    /** Sends the event with the given properties; null values are left out. */
    private fun send(event: String, vararg properties: Pair<String, Any?>) {
        // Pairs are applied in order, so a repeated key keeps its last value. Any exception from
        // put or track is printed, and the event is lost without reaching the caller.
        try {
            val json = JSONObject()
            for ((key, value) in properties) {
                if (value != null) json.put(key, value)
            }
            SensorsHelper.track(event, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Sends the event with the fields of a tracking bean (and the extra properties) as its properties. */
    private fun sendBean(event: String, bean: Any?, extra: JSONObject? = null) {
        try {
            // The bean is serialized by Gson and parsed back, so its serialized field names become
            // the property keys. It must serialize to a JSON object: a string or number bean makes
            // the JSONObject constructor throw, and the catch drops the event.
            val json = if (bean == null) JSONObject() else JSONObject(gson.toJson(bean))
            // Extra properties are copied after the bean's fields, so they overwrite a field of
            // the same name. A bean with duration "1" plus extra duration "5" sends "5".
            extra?.keys()?.forEach { key -> json.put(key, extra.get(key)) }
            SensorsHelper.track(event, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendMap(event: String, map: Map<*, *>?) {
        try {
            val json = JSONObject()
            // Keys are turned into strings with toString, and entries whose key or value is null
            // are skipped. A null map still sends the event, with no properties.
            map?.forEach { (key, value) -> if (key != null && value != null) json.put(key.toString(), value) }
            SensorsHelper.track(event, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init(context: Context?) {
        // Keeps the application context when there is one, otherwise the context passed in.
        // Passing null resets appContext to null, after which getAppChannel returns "official".
        appContext = context?.applicationContext ?: context
    }

    /** The distribution channel written into the package, "official" when there is none. */
    fun getAppChannel(): String =
        appContext?.let { WalleChannelReader.getChannel(it) }?.takeIf { it.isNotEmpty() } ?: "official"

    fun getLoginState(): Boolean = MelbeRixAccountHelper.isLoggedIn()

    /** Sends the queued events now. */
    fun flushEvents() {
        SensorsHelper.refresh()
    }

    /** Ties the following events to the logged-in user again. */
    fun resetUser() {
        // Reads the current user id from MelbeRixAccountHelper at call time and passes its
        // toString form to SensorsHelper.login. The account therefore has to hold the intended
        // user before this runs.
        SensorsHelper.login(MelbeRixAccountHelper.getUserId().toString())
    }

    /**
     * A thin forward to sendMap, so null params send the event with no properties.
     */
    fun report(eventName: String, params: Map<String, String>?) = sendMap(eventName, params)

    /** An event from a web page: {"eventName": ..., "param": {...}}. */
    fun reportFromJson(eventData: String?) {
        try {
            // A null eventData returns before anything is parsed or sent. Malformed JSON throws
            // and is caught.
            val json = JSONObject(eventData ?: return)
            // A missing or non-object param gives an empty property set, e.g. {"eventName":"x"}
            // sends x with {}. A missing eventName makes getString throw, and nothing is sent.
            val params = json.optJSONObject("param") ?: JSONObject()
            SensorsHelper.track(json.getString("eventName"), params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportPageVisit(fill: (JSONObject) -> Unit) {
        try {
            val json = JSONObject()
            // The caller's fill runs before tracking, so an exception inside fill is caught here
            // and no page_visit goes out.
            fill(json)
            SensorsHelper.track("page_visit", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackAppState(state: String) = send("app_state", "state" to state)

    fun sendAppEvent(type: String) = send("app_event", "type" to type)

    /**
     * The channel is resolved on every call through getAppChannel, so calling this before init
     * reports "official".
     */
    fun sendStart() = send("app_start", "channel" to getAppChannel())

    fun sendQuit(type: String) = send("app_quit", "type" to type)

    /**
     * A null errorCode sends player_error without an error_code property.
     */
    fun reportPlayerError(errorCode: String?) = send("player_error", "error_code" to errorCode)

    /* Course and tool time */

    fun startCourseTimer() = courseTimer.start()

    fun pauseCourseTimer() = courseTimer.pause()

    fun resumeCourseTimer() = courseTimer.resume()

    /**
     * Every tool-timer method below drives the single toolTimer. That covers the ToolUseTimer,
     * ToolUse, ToolTrack and Report names and the no-argument reportEvent. A start through one
     * name therefore resets time gathered through another.
     */
    fun startToolUseTimer() = toolTimer.start()

    fun pauseToolUseTimer() = toolTimer.pause()

    fun resumeToolUseTimer() = toolTimer.resume()

    fun startToolUse() = toolTimer.start()

    fun pauseToolUse() = toolTimer.pause()

    fun resumeToolUse() = toolTimer.resume()

    fun startToolTrack() = toolTimer.start()

    fun pauseToolTrack() = toolTimer.pause()

    fun resumeToolTrack() = toolTimer.resume()

    /** The kids board is ready: its tool time starts. */
    fun reportEvent() = toolTimer.start()

    fun pauseReport() = toolTimer.pause()

    fun resumeReport() = toolTimer.resume()

    /* Clicks and page visits given as property maps */

    fun reportAllClickMap(map: Map<String, Any?>?) = sendMap("all_click", map)

    /**
     * Same event as reportAllClickMap, and reportTapMap likewise sends the same event as
     * reportElementClickMap.
     */
    fun reportClickMap(map: Map<String, Any?>?) = sendMap("all_click", map)

    fun reportElementClickMap(map: Map<String, Any?>?) = sendMap("element_click", map)

    fun reportGeneralClickMap(map: Map<String, Any?>?) = sendMap("general_click", map)

    fun reportTapMap(map: Map<String, Any?>?) = sendMap("element_click", map)

    fun reportQuitLinkMap(map: Map<String, Any?>?) = sendMap("quit_link", map)

    fun reportWorkTimeMap(map: Map<String, Any?>?) = sendMap("work_time", map)

    fun reportWorkUploadMap(map: Map<String, Any?>?) = sendMap("work_upload", map)

    fun reportWorkBindingMap(map: Map<String, Any?>?) = sendMap("work_binding", map)

    /**
     * There are three reportAllClick overloads. The one with no arguments sends page=main, an
     * object argument goes through sendBean, and a lambda argument picks the function-type
     * overload because it is more specific than Any?.
     */
    fun reportAllClick() = send("all_click", "page" to "main")

    fun reportAllClick(track: Any?) = sendBean("all_click", track)

    /** An all_click event whose properties the caller fills in. */
    fun reportAllClick(fill: (MutableMap<String, Any?>) -> Unit) =
        reportAllClickMap(mutableMapOf<String, Any?>().also(fill))

    /* Co-op class */

    fun reportCoopEvent(event: String, coopId: Int, teacherId: Long, params: MutableMap<String?, Any?>?) =
        sendCoop("coop_event", event, coopId, teacherId, params)

    fun reportPageState(page: String, coopId: Int, teacherId: Long, params: MutableMap<String?, Any?>?) =
        sendCoop("coop_page_state", page, coopId, teacherId, params)

    fun trackPageView(page: String, coopId: Int, teacherId: Long, params: MutableMap<String?, Any?>?) =
        sendCoop("coop_page_view", page, coopId, teacherId, params)

    /**
     * coopCode is sent under coop_id, the same key the other co-op methods use for coopId.
     */
    fun trackTeacherClick(event: String, coopCode: Int, teacherId: Long, params: MutableMap<String?, Any?>?) =
        sendCoop("coop_teacher_click", event, coopCode, teacherId, params)

    /**
     * name, coop_id and teacher_id are put before params, so a params entry with one of those keys
     * overwrites it. For example, params {"name":"b"} turns name "a" into "b". Null keys and
     * values in params are skipped.
     */
    private fun sendCoop(event: String, name: String, coopId: Int, teacherId: Long, params: Map<String?, Any?>?) {
        try {
            val json = JSONObject()
            json.put("name", name)
            json.put("coop_id", coopId)
            json.put("teacher_id", teacherId)
            params?.forEach { (key, value) -> if (key != null && value != null) json.put(key, value) }
            SensorsHelper.track(event, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * workId and cloudWorkId are Any? and are left out when null. The event argument goes out as
     * the name property.
     */
    fun sendCoopBreak(event: String, workId: Any?, cloudWorkId: Any?, reason: String) =
        send("coop_break", "name" to event, "work_id" to workId, "cloud_work_id" to cloudWorkId, "reason" to reason)

    /* Home and explore feeds */

    fun sendTabHomepage() = send("tab_click", "tab" to "homepage")

    fun sendTabExplore() = send("tab_click", "tab" to "explore")

    fun sendHomepagePageVisit() = send("homepage_page_visit")

    fun sendExplorePageVisit() = send("explore_page_visit")

    fun reportFastEnterClick(tabId: String?, url: String?) =
        send("quick_entrance_click", "page" to tabId, "router" to url)

    fun reportCardClick(type: String, page: String?, title: String? = null, router: String? = null, position: String? = null) =
        send("card_click", "type" to type, "page" to page, "title" to title, "router" to router, "position" to position)

    fun reportModuleClick(type: String, page: String?, title: String? = null, router: String? = null, position: String? = null) =
        send("module_click", "type" to type, "page" to page, "title" to title, "router" to router, "position" to position)

    /**
     * Sends the same element_module_click event as sendTypedElementModule, but takes tabName first
     * and adds a title property. The typed variant has no title.
     */
    fun sendElementModule(tabName: String?, elementType: String, moduleTitle: String?, title: String? = null, router: String? = null, position: String? = null) =
        send("element_module_click", "page" to tabName, "type" to elementType, "module_title" to moduleTitle,
            "title" to title, "router" to router, "position" to position)

    fun sendTypedElementModule(type: String, tabName: String?, moduleTitle: String?, router: String? = null, position: String? = null) =
        send("element_module_click", "type" to type, "page" to tabName, "module_title" to moduleTitle,
            "router" to router, "position" to position)

    fun trackClick(type: String, page: String?, router: String? = null, bannerLocation: String? = null) =
        send("banner_click", "type" to type, "page" to page, "router" to router, "banner_location" to bannerLocation)

    /**
     * homenEntranceTitle is sent as title and entranceRank as rank; bannerType is the only other
     * non-null property.
     */
    fun sendOperationClick(tabName: String?, bannerType: String, homenEntranceTitle: String?, routerJump: String?, entranceRank: String) =
        send("operation_click", "page" to tabName, "banner_type" to bannerType, "title" to homenEntranceTitle,
            "router" to routerJump, "rank" to entranceRank)

    /**
     * packageId and termId are Any?, so either can be missing from the event when null.
     */
    fun sendBuyCourse(tabName: String?, attribute: String, packageId: Any?, termId: Any?, contentType: String, router: String?) =
        send("buy_course_click", "page" to tabName, "package_attribute" to attribute, "package_id" to packageId,
            "term_id" to termId, "content_type" to contentType, "router" to router)

    fun sendGoodWorksListEnter(sort: Int, router: String?) = send("good_works_enter", "sort" to sort, "router" to router)

    fun sendExploreBanner(position: Int, router: String?, name: String?, type: Int) =
        send("explore_banner_click", "position" to position, "router" to router, "name" to name, "type" to type)

    /**
     * Sends the same explore_banner_click event as sendExploreBanner, but without name and type.
     */
    fun sendExploreBannerBanner(position: Int, router: String?) =
        send("explore_banner_click", "position" to position, "router" to router)

    fun sendExploreJingangwei(position: Int, router: String?, name: String?) =
        send("explore_jingangwei_click", "position" to position, "router" to router, "name" to name)

    fun sendOpenLessonPageVisit(type: Int) = send("open_lesson_page_visit", "type" to type)

    /* Courses */

    fun sendSegmentPageVisit(courseId: Any?) = send("segment_page_visit", "course_id" to courseId)

    fun sendCourseListEnter() = send("course_list_enter")

    fun sendCourseListPageVisit() = send("course_list_page_visit")

    fun sendMyCoursePageVisit(payState: Int, notBegin: Int, contentType: Int) =
        send("my_course_page_visit", "pay_state" to payState, "not_begin" to notBegin, "content_type" to contentType)

    /**
     * Every argument is non-null, so all six properties are always sent.
     */
    fun sendCourseCard(itemType: String, lockState: String, packageId: Long, termId: Long, courseId: Long, periodTime: Long) =
        send("course_card_click", "item_type" to itemType, "lock_state" to lockState, "package_id" to packageId,
            "term_id" to termId, "course_id" to courseId, "period_time" to periodTime)

    fun sendCourseEntry(packageId: Any?, termId: Any?) = send("course_entry_click", "package_id" to packageId, "term_id" to termId)

    fun sendBcmSubmit(termId: Any?, courseId: Any?, stageName: String?) =
        send("bcm_submit", "term_id" to termId, "course_id" to courseId, "stage_name" to stageName)

    fun sendCodemonEnter() = send("codemon_enter")

    fun sendCodemonBack(endTime: Long, userId: Any?) = send("codemon_back", "end_time" to endTime, "user_id" to userId)

    fun sendTaskClick(page: String, taskType: Any?) = send("task_click", "page" to page, "task_type" to taskType)

    fun sendToastClick(page: String, type: Int) = send("toast_click", "page" to page, "type" to type)

    /**
     * duration is added through the extra object, so it replaces any duration field the info bean
     * carries.
     */
    fun sendPlayerControl(info: Any?, duration: String) = sendBean("player_control", info, JSONObject().put("duration", duration))

    fun sendAnswerPageVisit(questionId: Long) = send("answer_page_visit", "question_id" to questionId)

    fun sendQuestionExit(questionId: Long) = send("question_exit", "question_id" to questionId)

    /**
     * is_step is merged over the bean's fields. sendAudioSubmit and sendBranchSubmit do the same
     * for their own events.
     */
    fun sendAnswerSubmit(bean: Any?, isStep: Boolean) = sendBean("answer_submit", bean, JSONObject().put("is_step", isStep))

    fun sendAudioSubmit(bean: Any?, isStep: Boolean) = sendBean("audio_submit", bean, JSONObject().put("is_step", isStep))

    fun sendBranchSubmit(bean: Any?, isStep: Boolean) = sendBean("branch_submit", bean, JSONObject().put("is_step", isStep))

    fun sendCodeCourseDetailClick(bean: Any?) = sendBean("code_course_detail_click", bean)

    fun sendMathCourseDetailClick(bean: Any?) = sendBean("math_course_detail_click", bean)

    fun sendCoursePlayTime(bean: Any?) = sendBean("course_play_time", bean)

    fun sendProgressBar(bean: Any?) = sendBean("progress_bar", bean)

    fun sendRcOperateTime(bean: Any?) = sendBean("rc_operate_time", bean)

    fun sendLinkCompleted(bean: Any?) = sendBean("link_completed", bean)

    fun sendInteractSubmit(bean: Any?) = sendBean("interact_submit", bean)

    fun sendInteractComplete(bean: Any?) = sendBean("interact_complete", bean)

    fun sendInteractOperate(bean: Any?) = sendBean("interact_operate", bean)

    fun sendInteractPlayTime(bean: Any?) = sendBean("interact_play_time", bean)

    fun sendInteractProgress(bean: Any?) = sendBean("interact_progress", bean)

    fun sendMathCourseTime(bean: Any?) = sendBean("math_course_time", bean)

    fun sendMathFinishAnswer(bean: Any?) = sendBean("math_finish_answer", bean)

    /**
     * json carries optional extra properties that override the bean's fields; a null json sends
     * only the bean.
     */
    fun sendMathFinishAnswerWithJson(bean: Any?, json: JSONObject?) = sendBean("math_finish_answer", bean, json)

    fun sendMathStepChange(bean: Any?) = sendBean("math_step_change", bean)

    fun sendMathStepClick(bean: Any?) = sendBean("math_step_click", bean)

    fun sendMathVideoStepClick(bean: Any?) = sendBean("math_video_step_click", bean)

    /**
     * Arguments arrive as json then bean and are handed to sendBean in the reverse order.
     */
    fun sendMathlandPage(json: JSONObject?, bean: Any?) = sendBean("mathland_page", bean, json)

    fun sendDownloadFailed(bean: Any?) = sendBean("download_failed", bean)

    /* Works */

    fun sendWorksEnter(entrance: Int, works_source: Int) = send("works_enter", "entrance" to entrance, "works_source" to works_source)

    fun sendAddWorkClick() = send("add_work_click")

    fun sendWorkListPageVisit(pageType: Int, count: Int) = send("work_list_page_visit", "page_type" to pageType, "count" to count)

    fun sendWorksShareButton(worksId: Any?, pageId: Int) = send("works_share_click", "works_id" to worksId, "page_id" to pageId)

    fun sendWorksShareWay(workId: Long, way: Int) = send("works_share_way", "work_id" to workId, "way" to way)

    fun sendBrowserShare(url: String?, type: Int, way: Int) = send("browser_share", "url" to url, "type" to type, "way" to way)

    fun sendBrowserShareUrl(url: String?, type: Int) = send("browser_share_url", "url" to url, "type" to type)

    /* Mine and parent centre, login */

    fun sendPersonalCenterItem(index: Int, name: String?) = send("personal_center_item_click", "index" to index, "name" to name)

    fun sendPersonalCenterJingangwei(position: Int, router: String?, name: String?) =
        send("personal_center_jingangwei_click", "position" to position, "router" to router, "name" to name)

    fun sendAchievementClick() = send("achievement_click")

    fun sendReferralClick() = send("referral_click")

    fun sendRunningCheck(bean: Any?) = sendBean("running_check", bean)

    fun sendSettingClick(bean: Any?) = sendBean("setting_click", bean)

    fun sendLogin(type: String, autoToast: String) = send("login", "type" to type, "auto_toast" to autoToast)

    fun sendLoginPageVisit(bean: Any?) = sendBean("login_page_visit", bean)

    fun sendWeChatResult(bean: Any?) = sendBean("wechat_result", bean)

    /**
     * Overload of the no-argument reportEvent. This one sends entrance_click, whereas the
     * no-argument one only restarts toolTimer and sends nothing.
     */
    fun reportEvent(type: String, page: String?, title: String? = null, routeUrl: String? = null) =
        send("entrance_click", "type" to type, "page" to page, "title" to title, "router" to routeUrl)

    fun sendHomepagePopupShow(picUrl: String?, router: String?) =
        send("homepage_popup_show", "pic_url" to picUrl, "router" to router)

    fun sendPopupClick(router: String?) = send("homepage_popup_click", "router" to router)

    fun sendClickMark(bean: Any?) = sendBean("click_mark", bean)

    /**
     * All three ids are non-null Longs, so every property is always present in
     * course_list_course_click.
     */
    fun sendCourseListCourse(packageId: Long, termId: Long, courseId: Long) =
        send("course_list_course_click", "package_id" to packageId, "term_id" to termId, "course_id" to courseId)
}
