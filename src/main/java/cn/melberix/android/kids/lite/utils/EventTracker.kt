package cn.melberix.android.kids.lite.utils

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

import com.melberix.sensors.SensorsHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

object EventTracker {

    /**
     * One formatter is shared by every call. SimpleDateFormat keeps mutable state, so formatTime
     * must not run on two threads at once. The pattern uses the device locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * 秒级时间戳转为日期字符串，null 或 0 时返回空串
     */
    private fun formatTime(time: Long?): String = if (time == null || time == 0L) "" else dateFormat.format(time * 1000)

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

    fun refreshSensors() {
        SensorsHelper.refresh()
    }

    fun loadUserId() {
        MelbeRixAccountHelper.getUserId()
    }

    /**
     * This ignores both arguments and always returns Unit.
     */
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

        val track = JSONObject()
        track.put("page_name", page_name)
        track.put("mkt_type", mkt_type)
        // orEmpty keeps mkt_id, mkt_name and content_url always present. org.json's put with a
        // null value drops the key instead.
        track.put("mkt_id", mktId.orEmpty())
        track.put("mkt_name", mktName.orEmpty())
        track.put("content_url", contentUrl.orEmpty())
        track.put("click_type", click_type)
        // Only positive times are written. Null, zero or negative leaves added_time out entirely,
        // whereas formatTime writes an empty string instead. The value is in seconds, so 90
        // becomes 90000 before formatting.
        if (time != null && time > 0) {
            track.put("added_time", BaseFormatter.formatMillis(time * 1000))
        }
        SensorsHelper.track("MktClick", track)
    }

    /**
     * 首页卡片点击
     */
    fun reportHomepageFeedClick(data: SaleModule) {

        // These eight properties match reportHomepageFeedVisit. The click and visit events should
        // keep the same keys.
        val track = JSONObject()
        track.put("commodity_sku", data.commoditySku)
        track.put("term_id", data.termId)
        track.put("term_name", data.termName)
        track.put("package_id", data.packageId)
        track.put("package_name", data.packageName)
        // originPrice is sent as package_price and discountPrice as present_price, so the property
        // names differ from the field names.
        track.put("package_price", data.originPrice)
        track.put("present_price", data.discountPrice)
        track.put("course_form_current", data.courseFormCurrent)
        SensorsHelper.track("homepage_feed_click", track)
    }

    /**
     * 首页卡片展示
     */
    fun reportHomepageFeedVisit(data: SaleModule) {

        // This carries the same property set as reportHomepageFeedClick, with only the event name
        // differing.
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
            // This event is tracked by name alone, with no properties attached.
            SensorsDataAPI.sharedInstance().track("LoginButtonClick")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportVideoEntry(entrance: String? = null, videoUrl: String? = null, videoTitle: String? = null) {
        try {
            val json = JSONObject()
            entrance?.let {
                // Any non-null entrance other than "explore" gets the homepage label. A null
                // entrance omits the key.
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

    fun reportBirthday(birthday: Long) {
        try {
            val json = JSONObject()
            // The birthday is taken as seconds. A value of 0 yields an empty string rather than a
            // date.
            json.put("birthday", formatTime(birthday))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun reportDeviceState() {
        try {
            val isLogin = MelbeRixAccountHelper.isLoggedIn()
            val json = JSONObject()
            // is_login is read before the JSON is built, so one account check covers this
            // snapshot.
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
            // answer_time is put as-is rather than through formatTime, unlike start_time.
            json.put("answer_time", track.answer_time)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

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

    /**
     * These always return Unit and take no arguments.
     */
    fun reservedU() = Unit
    fun reservedR() = Unit
    fun reservedX() = Unit

    fun reservedY() = Unit

    fun reservedV() = Unit

    fun reservedQ() = Unit
}
