/*
 * The application class for the kids app, which sets up logging, networking, analytics, push,
 * media and health-limit libraries at process start. attachBaseContext installs the privacy
 * monitor and hooks in every process, before onCreate runs. onCreate sets a WebView data-directory
 * suffix for non-main processes on Android P and later, and starts logging in every process. The
 * main process also fills the companion's context fields and runs the long init chain. The
 * services in initServices start at launch only when the stored privacy version equals "1.1.0".
 * The companion's non-null accessors throw when context is unset, for example in another process.
 */
package cn.melberix.android.kids.lite

import cn.melberix.android.kids.lite.utils.EventTracker
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.HttpResponseCache
import android.os.Build
import android.util.ArrayMap
import android.util.Log
import android.widget.ImageView
import androidx.multidex.MultiDexApplication
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.interceptor.AuthInterceptor
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.common.util.MathPaths
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.hook.HookInstaller
import cn.melberix.android.kids.lite.module.main.data.HomeEvent
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.module.spirit.SpiritResHelper
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.module.splash.SplashActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppUpdateHelper
import cn.melberix.android.kids.lite.utils.CacheHelper
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ProcessUtils
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.mediaplayer.MediaPlayerManager
import com.bumptech.glide.Glide
import com.callera.cutils.util.ContextUtils
import com.melberix.grow.push.PushHelper
import com.melberix.grow.push.jpush.common.PushLocalReceiver
import com.melberix.healthmanager.config.SplashConfig
import com.melberix.healthmanager.HealthManager
import com.melberix.interact_video.core.config.InteractVideoConfig
import com.melberix.interact_video.media.ImageLoader2 as ImageEngine
import com.melberix.mengxin.core.MengxinSdk
import com.melberix.sensors.SensorsManager
import com.lxj.xpopup.XPopup
import com.meituan.android.walle.WalleChannelReader
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider
import com.yl.lib.sentry.hook.PrivacySentry
import com.yl.lib.sentry.hook.PrivacySentryBuilder
import im.zego.videocapture.CaptureScreenManager
import im.zego.videocapture.widget.log.EnContext
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class KidsApplicationLike : MultiDexApplication() {

    companion object {
        /**
         * Assigned only in the main process's onCreate, so getAppContext throws
         * UninitializedPropertyAccessException in other processes or before that point.
         */
        lateinit var mContext: Context

        /**
         * Stays null in every process except the main one, and in the main one until onCreate
         * assigns it.
         */
        var context: Application? = null
            private set
        /**
         * An empty value means no channel has been cached yet.
         */
        private var walleChannel = ""
        val channel: String
            get() {
                // The channel is read lazily and cached only when Walle returns a non-empty value.
                // If context is still null or the APK has no channel, nothing is cached and the
                // read is retried on the next access. In that case the getter returns "official".
                if (walleChannel.isEmpty()) {
                    context?.let {
                        WalleChannelReader.getChannel(it)?.let { channel ->
                            walleChannel = channel
                        }
                    }
                }
                return if (walleChannel.isEmpty()) "official" else walleChannel
            }

        /** The application, set with context in the main process's onCreate; callers use these names. */
        @get:JvmName("application")
        val application: Application
            get() = context!!

        /**
         * Throws NullPointerException through !! when context is null; get, getInstance,
         * getAppInstance and app return null instead.
         */
        @JvmStatic
        fun getApplication(): Application = context!!

        @JvmStatic
        fun get(): Application? = context

        @JvmStatic
        fun getInstance(): Application? = context

        @JvmStatic
        fun getAppInstance(): Application? = context

        val app: Application?
            get() = context

        @JvmStatic
        fun getAppContext(): Context = mContext

        /**
         * Both default to 0 and are not assigned anywhere in this class.
         */
        var screenWidth: Int = 0
        var screenHeight: Int = 0

        private class X5InitCallback : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                LogHelper.debug("Router", "onCoreInitFinished")
            }

            override fun onViewInitFinished(isX5Core: Boolean) {
                LogHelper.debug("Router", "onViewInitFinished")
            }
        }

        /**
         * Starts as true and is updated by the lifecycle callback below, which skips
         * SplashActivity transitions.
         */
        var appIsInForeground: Boolean = true//app是否在前台
        var isShowAdsDialog = false // 是否展示广告弹窗

        /**
         * The TBS settings map must be applied before initX5Environment. The context!! means this
         * throws if it is called before the main process assigns context.
         */
        private fun initX5Environment() {
            val map = HashMap<String, Any>()
            map["use_speedy_classloader"] = true
            map["use_dexloader_service"] = true
            QbSdk.initTbsSettings(map)

            QbSdk.initX5Environment(context!!, X5InitCallback())
        }

        /**
         * Does nothing when context is null. When registered, incoming push JSON is reported to
         * Sensors, the push id is bound to the profile, and an arriving push opens SplashActivity.
         */
        private fun register() {
            context?.let {
                PushHelper.registerLocalReceiver(it, object : PushLocalReceiver() {
                    override fun onReceived(intent: Intent, jsonMessage: String?) {
                        Log.e("fq", "onReceived: $jsonMessage")
                        jsonMessage?.let {
                            // Malformed JSON makes JSONObject throw; the exception is caught and
                            // only printed, so the receiver keeps working.
                            try {
                                SensorsDataAPI.sharedInstance().track("AppReceivedNotification", JSONObject(it))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onRegister(intent: Intent, jsonData: String?) {
                        jsonData?.let {
                            Log.e("fq", "onRegister: $jsonData")
                            SensorsDataAPI.sharedInstance().profilePushId("jgId", it)
                        }
                    }

                    override fun onArrive(intent: Intent, jsonMessage: String?) {
                        Log.e("fq", "onArrive: $jsonMessage")
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity. The raw push JSON travels in
                        // the "extra" extra with action "push".
                        Intent(KidsApplicationLike.context, SplashActivity::class.java).apply {
                            action = "push"
                            putExtra("extra", jsonMessage)
                            addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        }.run {
                            KidsApplicationLike.context?.startActivity(
                                this
                            )
                        }
                    }

                })
            }
        }

        /**
         * Requires context to be set, since several calls use context!!, so it can only run after
         * the main process's onCreate. onCreate calls it only when the privacy version is "1.1.0";
         * otherwise it must be called later. SensorsManager.login runs only when a cached user
         * with an id exists.
         */
        fun initServices() {
            initX5Environment()
            EventTracker.init(context)
            MelbeRixAccountHelper.initAccountSdk(context!!)
            AppUpdateHelper.instance.initUpdateSdk(context!!)
            CacheHelper.prepare(context)
            register()
            MelbeRixAccountHelper.getCachedUserInfo()?.id?.let {
                SensorsManager.login(it.toString())
            }
            GlobalTimerTrigger.register()
        }
    }

    private val TAG = javaClass.simpleName

    private fun initEmoji() {
        EmojiManager.install(IosEmojiProvider())
    }

    private fun initHealthManager() {
        // SplashConfig's setters, in the order of the rules: debug, check interval (s), splash
        // screen, rest time 21:00:00-06:00:00 (on), use limit (s), rest image, limit image.
        val config = SplashConfig
            .create()
            .setClearOnExit(false)
            .setRefreshInterval(300)
            .setSplashActivity(SplashActivity::class.java)
            .configure(21, 0, 0, 6, 0, 0, true)
            .setSessionTimeout(1 * 30 * 60)
            .setAdDuration(R.drawable.yl_upload_success)
            .setAdSkipDelay(R.drawable.yl_upload_failed)

        HealthManager.init(this, config)
    }

    private fun initHttp() {
        // The RxJava error handler is installed here, after HttpManager is set up.
        HttpManager.init3(this, getString(R.string.base_url), AuthInterceptor())
        setRxJavaErrorHandler()
    }

    private fun initLogLibrary() {
        // onCreate calls this before it assigns context, so the path falls back to this
        // application's own filesDir.
        val logPath = "${(context ?: this).filesDir?.path}/logfile/"

        LogHelper.init(TAG, logPath, Log.DEBUG, false)
        LogHelper.verbose(TAG, logPath)
    }

    private fun initSVGACache() {
        val installDir = File(applicationContext.cacheDir, "http")
        // 128 × 1024 × 1024 = 134,217,728 bytes, the size limit for the "http" directory under
        // cacheDir. This becomes the default response cache for HttpURLConnection.
        val maxCacheSize = 128L * 1024L * 1024L
        HttpResponseCache.install(installDir, maxCacheSize)
    }

    private fun initXpopup() {
        XPopup.setAnimationDuration(200)
        XPopup.setShadowBgColor(0)
    }

    private fun registerActivityLifecycleCallBack() {
        // SplashActivity transitions return early, so they neither change appIsInForeground nor
        // post a HomeEvent.
        ActivityStack.getInstance().init(
            this,
            { isForeground, activity ->
                if (activity.javaClass == SplashActivity::class.java) {
                    return@init
                }
                appIsInForeground = isForeground
                //通知首页
                EventBus.getDefault().post(
                    HomeEvent(
                        isForeground
                    )
                )
                // Going to the background notifies the screen-capture manager and tracks app state
                // "3". Returning to the foreground only notifies the capture manager.
                if (!isForeground) {
                    CaptureScreenManager.getInstance().onExitBackGround()
                    EventTracker.trackAppState("3")
                    LogHelper.debug(TAG, "app exit background")
                } else {
                    CaptureScreenManager.getInstance().onBackForward()
                }
            })
    }

    private fun setRxJavaErrorHandler() {
        // With a handler set, RxJava passes undeliverable errors here instead of crashing the app.
        // Failures inside the reporting are caught so that the handler itself does not throw.
        RxJavaPlugins.setErrorHandler { throwable ->
            try {
                val extras = ArrayMap<String, String>().apply {
                    set("error", throwable.localizedMessage)
                }
                EventTracker.report("rxjava", extras)
                LogHelper.debugObject("rxjavaError", throwable)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Runs before onCreate in every process, so the privacy monitor and hooks are active before
     * any library init below.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        PrivacySentry.Privacy.init(this, PrivacySentryBuilder())
        HookInstaller.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        try {
            var processName = ProcessUtils.getProcessName(this)
            // Give each non-main process its own WebView data directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P on, WebView refuses to share one data directory across processes,
                // so each non-main process uses its own process name as a suffix.
                if (packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
            initLogLibrary()

            /**
             * 主进程时
             */
            if (processName == packageName) {
                // context and mContext must be assigned first, because AppContextHolder, EnContext
                // and MediaPlayerManager receive context, and the channel getter read by
                // SensorsManager.init needs it too.
                context = this
                mContext = this.applicationContext
                AppContextHolder.init(context)
                EnContext.init(context)
                ContextUtils.init(this)
                MathPaths.init(this)
                RealmDBHelper.init(this)
                ImageCache.init(this)
                SpiritResHelper.initialize(this)
                FloatViewManager.init(this)
                initSVGACache()
                initHttp()
                registerActivityLifecycleCallBack()
                initEmoji()
                initXpopup()
                MengxinSdk.init(this)
                InteractVideoConfig.init(this)
                MediaPlayerManager.getInstance().init(context)
                // The last argument is true whenever the stored privacy version is not "1.1.0".
                // That includes the default "1.0.0" returned when nothing has been stored yet.
                SensorsManager.init(
                    this,
                    false,
                    channel,
                    "\u5c0f\u706b\u7bad\u5e7c\u513f\u7f16\u7a0bApp",
                    SpHelper.getInstance().getString("agree_privacy_version", "1.0.0") != "1.1.0"
                )
                initHealthManager()
                // Adapts the interact-video image engine to ImageLoader2. A null URL list and a
                // null Uri are skipped, while a null url string is passed straight through.
                ImageEngine.getInstance().init(
                    this,
                    object : ImageEngine.Loader {
                        override fun preloadImages(urls: List<String>?) {
                            urls?.forEach {
                                ImageLoader2.preloadImage(this@KidsApplicationLike, it)
                            }
                        }

                        override fun loadImage(url: String?, imageView: ImageView) {
                            ImageLoader2.loadImageWithDrawables(imageView, url, null, null)
                        }

                        override fun loadUri(uri: Uri?, imageView: ImageView) {
                            uri?.run {
                                ImageLoader2.loadUriImage(imageView, this@run, null, null)
                            }
                        }
                    }
                )
                // Only after the user has agreed to privacy version "1.1.0" are the privacy shown
                // state updated, the monitor stopped and the services started. Before that, these
                // steps wait for a later call.
                if (SpHelper.getInstance().getString("agree_privacy_version", "1.0.0") == "1.1.0") {
                    PrivacySentry.Privacy.updatePrivacyShow()
                    PrivacySentry.Privacy.stopWatch()
                    initServices()
                }
            }
        } catch (e: Exception) {
            // Any exception in the chain skips all the init steps after it, while the process
            // keeps running.
            e.printStackTrace()
        }

    }


    /**
     * Clears Glide's memory cache when the system reports low memory. onTrimMemory below passes
     * the level on, so Glide trims only as much as that level asks.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        LogHelper.debug(TAG, "onLowMemory")
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        LogHelper.debug(TAG, "onTrimMemory $level")
        Glide.get(this).trimMemory(level)
    }

    /**
     * A public wrapper that lets callers register Activity lifecycle callbacks on this
     * application.
     */
    @TargetApi(14)
    fun registerActivityLifecycleCallback(callbacks: Application.ActivityLifecycleCallbacks) {
        registerActivityLifecycleCallbacks(callbacks)
    }
}
