package cn.melberix.android.kids.lite.module.spirit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.GeneralWebPage
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.spirit.floatview.FloatInteractiveView
import cn.melberix.android.kids.lite.module.spirit.floatview.FloatSpriteView
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.SpHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.MathRoutes
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * The floating spirit: on a later start the spirit's engine starts from the splash, the spirit appears on the
 * main screen, a strategy the server activated is shown there (its action and its text popup) and confirmed to the
 * server; showing it lowers its weight (degrade record). Entering a web page a column strategy names shows that one,
 * at most as often as its condition allows (spirit_time); after 15 minutes of use the eye-rest strategy shows, and
 * again 15 minutes after the app comes back from the background. A batch of the spirit's downloads that all arrive
 * reports success; a choice on the float panel opens its route.
 */
@RunWith(RobolectricTestRunner::class)
class SpiritAssistantTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The health manager opens its rest-time dialog from 21:00 to 06:00: the clock's zone makes it midday now.
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)))
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            idle(100)
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    private fun nextStarted(): Intent {
        var next: Intent? = null
        waitFor("an activity is started") { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    private fun popupText(): String? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }
        ?.contentView?.findViewById<TextView>(R.id.tv_interaction_resource)?.text?.toString()

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aServerStrategyShowsOnTheMainScreenAndIsConfirmed() {
        val server = StubServer.start()
        val rewards = RewardsRoutes.state(server)
        // A later start: privacy agreed and the first-start video seen, the services up; the spirit's config is the
        // one an earlier start fetched (the code reads the stored config once per process), pulling every 60 s.
        KidsApplicationLike.initServices()
        SpHelper.getInstance().putString("agree_privacy_version", "1.1.0")
        AppPrefs.setBePromotional(true)
        SpHelper.getSp("ai_spirit").putString("spirit_config", rewards.spiritConfig.toString())
        // The server's config changed since.
        rewards.spiritConfig = rewards.spiritConfig.deepCopy().apply { addProperty("pullTiming", 90) }
        // The server activated the class reminder for this child.
        rewards.activatedStrategies.add(JsonObject().apply {
            addProperty("strategyId", "st-class")
            addProperty("id", "act-1")
            addProperty("triggerType", 10001)
        })

        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()
        val mainIntent = nextStarted()
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        idle(2100) // the spirit first shows 2 s after the main screen
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        assertNotNull("the spirit is on the main screen", find(content, FloatSpriteView::class.java))

        idle(60_000) // the engine asks the server every 60 s of the app's time
        waitFor("the strategy's popup") { popupText() == "Time for a new lesson!" }
        waitFor("the strategy is confirmed") { rewards.confirmedStrategies.contains("act-1") }
        // Shown once, the strategy went down from S by its level's two steps.
        val record = JsonParser.parseString(SpHelper.getInstance("degrade_record").getString("act-1")).asJsonObject
        assertEquals("B", record.get("weightLevel").asString)
        // This start fetched the server's config for the next one.
        val stored = JsonParser.parseString(SpHelper.getSp("ai_spirit").getString("spirit_config")).asJsonObject
        assertEquals(90, stored.get("pullTiming").asInt)

        // Entering the page the column strategy names shows it (an app strategy: nothing is confirmed), once only.
        val confirmed = rewards.confirmedStrategies.size
        val teachers = "http://127.0.0.1:18080/h5/teachers"
        repeat(2) { visit ->
            shadowOf(app).latestPopupWindow?.dismiss()
            openBrowserPage(main, teachers)
            val page = Robolectric.buildActivity(GeneralWebPage::class.java, nextStarted()).setup().get()
            idle(300)
            // The host has no web engine: the page hears that it finished loading, as its web client would tell it.
            page.onPageFinished(100, true)
            if (visit == 0) waitFor("the column strategy's popup") { popupText() == "Come and meet the teachers!" }
            else repeat(20) { idle(100); Thread.sleep(50) }
            assertEquals(1, SpHelper.getInstance("spirit_time").getInt(H5Trigger.getTimeKey("st-column")))
            page.finish()
        }
        assertEquals(null, popupText())
        assertEquals(confirmed, rewards.confirmedStrategies.size)

        // After 15 minutes of use the eye-rest strategy shows.
        idle(900_000)
        waitFor("the eye-rest popup") { popupText() == "Time to rest your eyes!" }
        // Away and back, the eye-rest timer counts again: 15 minutes later it shows once more.
        shadowOf(app).latestPopupWindow?.dismiss()
        EventBus.getDefault().post(HomeEvent(false))
        EventBus.getDefault().post(HomeEvent(true))
        idle(900_000)
        waitFor("the eye-rest popup again") { popupText() == "Time to rest your eyes!" }
    }

    @Test
    fun aBatchOfDownloadsThatAllArriveReportsSuccess() {
        val server = StubServer.start()
        MathRoutes.state(server).files["spirit/tip.png"] = byteArrayOf(1, 2, 3)
        var result: Boolean? = null
        SpiritResHelper.downloadAll(listOf("http://127.0.0.1:18080/cdn/spirit/tip.png")) { result = it }
        waitFor("the download") { result != null }
        assertEquals(true, result)
    }

    @Test
    fun aChoiceOnTheFloatPanelOpensItsRoute() {
        StubServer.start()
        KidsApplicationLike.initServices()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val choice = InteractiveConfig("ia-choice", "choice", 3, "", "", "", "", 1,
            listOf(InteractiveResource("", "melberix://rocket/expand")))
        val config = StrategyConfig("st-choice", 2, 4, "choice", "ia-choice", "B", 10)
        FloatViewManager.setStrategy(ActivatedStrategy("st-choice", "st-choice", 4, null, config), choice)
        val panel = FloatInteractiveView(host, Robolectric.buildAttributeSet().build())
        panel.findViewById<View>(R.id.iv_chose_top).performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }
}
