package cn.melberix.android.kids.lite.module.course.view

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.AccountLoginResultVO
import cn.melberix.android.account.listener.NetFailResultListener
import cn.melberix.android.account.listener.NetSuccessResultListener
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.interceptor.AuthInterceptor
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import stubs.server.CourseRoutes
import stubs.server.StubServer

/** What the course-view tests share: the server, the app's HTTP client, a logged-in account, waiting. */
object CourseTestSupport {

    val server: StubServer get() = StubServer.start()

    /** The app's HTTP client on the base_url setting (127.0.0.1), as the Application sets it up. */
    fun initHttp() {
        val app: Application = RuntimeEnvironment.getApplication()
        server
        try {
            HttpManager.init3(app, app.getString(R.string.base_url), AuthInterceptor())
        } catch (alreadyInitialised: RuntimeException) {
        }
    }

    /** Logs the seeded account in through the account SDK; returns the token the app now sends. */
    fun login(): String {
        val app: Application = RuntimeEnvironment.getApplication()
        initHttp()
        PlatformConfig.setContext(app)
        MelbeRixAccount.Builder::class.java.newInstance()
            .init(app, "YOUR_PLATFORM_PID")
            .setDebug(false)
            .setChannel("test")
            .setWeChatAppKey("YOUR_WECHAT_APP_ID")
            .setEnv(0)
            .createOnekeyLoginBuilder()
            .setProtocolMap(linkedMapOf("用户隐私协议" to "https://platform.example/protocols/rocket-service.html"))
            .setAppType(MelbeRixAccount.AppType.APP_ROCKET)
            .setShanyanAppId("YOUR_SHANYAN_APP_ID")
            .buildOnekeyLoginBuilder()
            .build()
        var done = false
        MelbeRixAccount.loginByAccount(app, "13800000001", "Melberix2024",
            NetSuccessResultListener<AccountLoginResultVO> { done = true },
            NetFailResultListener { _, _ -> done = true })
        await { done }
        return MelbeRixAccount.getAccountToken()!!
    }

    /**
     * Frames run only when the clock moves from here on: the newest link card's scan light restarts
     * itself for ever, which would keep the looper busy. (Requests answer on the main looper only
     * while frames run, so this comes after them.)
     */
    fun holdFrames() = ShadowChoreographer.setPaused(true)

    /** A lesson in the server's catalogue: package [packageId] (term [termId]) holds it. */
    fun addLesson(packageId: Long, termId: Long, courseId: Long) {
        val pack = CourseRoutes.addPackage(server, packageId, termId, "package $packageId", 2)
        CourseRoutes.addLesson(CourseRoutes.addChapter(pack, packageId * 10, "chapter"), courseId, "lesson $courseId")
    }

    /** The lesson's detail as the app fetches it (GET app/courses/detail/source/wizard/v4). */
    fun fetchDetail(termId: Long, courseId: Long): CourseDetail =
        HttpManager.getInstance().getService(MainApi::class.java)
            .getCourseDetail(termId.toString(), courseId.toString(), "NORMAL_JUMP").blockingFirst()

    /** Runs the main looper until [condition] holds (requests answer on other threads). */
    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /** The next activity [from] started, waiting for it. */
    fun awaitStarted(from: Activity): Intent {
        var started: Intent? = null
        await {
            started = started ?: shadowOf(from).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** The first view of class [type] in [root]'s tree. */
    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** Buttons drop a tap that follows another within a short time (wall clock). */
    fun tap(view: View) {
        Thread.sleep(600)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
