/*
 * Runs the launch screen. It first settles the privacy agreement, then initialises services. While
 * the promotional flag is unset it plays a bundled interactive video; otherwise it shows a
 * server-provided splash ad before opening the student or parent home screen. Asynchronous results
 * meet on mainHandler: network callbacks bump countJumper and post JUMPER_MAIN once COUNT_SYNC of
 * them have arrived, while the ad countdown, skip button and ad tap post JUMPER_MAIN directly. The
 * ad view's selected state marks a tapped ad, which stops the countdown from leaving and makes
 * onResume leave instead.
 */
package cn.melberix.android.kids.lite.module.splash

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolInfo
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.AppApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.common.util.ImageCache
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.isValidScheme
import cn.melberix.android.kids.lite.navigate
import cn.melberix.android.kids.lite.reportError
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.ide.data.IDERecordBean
import cn.melberix.android.kids.lite.module.main.data.LessonOpenBean
import cn.melberix.android.kids.lite.module.main.pop.AgreementPop
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.spirit.SpiritConfigHelper
import cn.melberix.android.kids.lite.module.spirit.StrategyRefreshAction
import cn.melberix.android.kids.lite.module.spirit.initConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cn.melberix.android.kids.lite.utils.AchievementReporter
import cn.melberix.android.kids.lite.utils.ActivityStack
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.SettingConfigManager
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.utils.readAssetText
import cn.melberix.android.kids.lite.web.WebViewPool
import cn.melberix.android.stat.MelbeRixStat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.melberix.grow.push.PushHelper
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.callback.EmptyInteractListener
import com.melberix.sensors.SensorsManager
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.r.hasNavigationBar
import com.gyf.immersionbar.r.showStatusBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SplashActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Shows the splash ad. Its isSelected flag doubles as the "ad was tapped" marker read by the
     * countdown, onClick and onResume.
     */
    var adView: ImageView? = null
    var btn_skip: TextView? = null
    /**
     * Main-thread handler for JUMPER_MAIN and DELAY_PALY_VIDEO. It is set to null in onDestroy, so
     * later callbacks that go through mainHandler?. do nothing.
     */
    var mainHandler: Handler? = null

    //互动视频播放容器
    private var interactVideo: InteractVideoView? = null
    private var interactSkipView: TextView? = null

    // 当前的广告数据
    var currentAD: SplashItemBean? = null

    /**
     * Resource URLs of the other ads with a non-empty URL, excluding currentAD.
     * cancelOtherDownloads hands them to ImageCache.preload and then clears the list.
     */
    var otherUrls: List<String>? = null

    // 是否进入学生界面
    private var studyToday = false
    /**
     * Counts arrived startup signals: one from the lesson-open path and one from the banner path.
     * Whichever increment reaches COUNT_SYNC posts JUMPER_MAIN.
     */
    var countJumper = AtomicInteger(0)//记录进入主界面的依据

    /**
     * Holds only the countdown subscription and is cleared before each new countdown.
     */
    private val disposables = CompositeDisposable()
    var promotionalStub: ViewStub? = null

    //如果3.5秒后检测到video没有准备好就开始下一个页面
    var PLAY_VIDEO_FAIL = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When launched into an existing task with a deep link that isValidScheme accepts, the
        // link is routed at once and the splash finishes without any of the setup below.
        // intent.data is cleared before finishing.
        if (!isTaskRoot) {
            val data = intent.data
            if (data != null && isValidScheme(this, data, "")) {
                routeUri(this, data)
                intent.data = null
                finish()
                return
            }
        }

        // Every handler-driven exit goes through here. DELAY_PALY_VIDEO leaves only if the
        // interactive video never reported ready, since its onResume callback clears
        // PLAY_VIDEO_FAIL.
        mainHandler = object : Handler(Looper.getMainLooper()) {
            @SuppressLint("SetTextI18n")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    JUMPER_MAIN -> goMain(false, studyToday)
                    DELAY_PALY_VIDEO -> if (PLAY_VIDEO_FAIL) goMain(false, studyToday)
                }
            }
        }
        // From API 28, registers the popup library's display-cutout listener on this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            com.lxj.xpopup.c.c.P28NotchStrategy().listenForCutout(this)
        }
        setContentView(R.layout.activity_splash)
        // Shows the status bar and hides the navigation bar only when the device has one; the
        // settings apply at init().
        val immersionBar = ImmersionBar.with(this)
        showStatusBar()
        if (hasNavigationBar()) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
        adView = findViewById(R.id.ad_view)
        btn_skip = findViewById(R.id.btn_skip)
        promotionalStub = findViewById(R.id.vs_promotional)
        btn_skip?.setOnClickListener(this)
        adView?.setOnClickListener(this)
        // The popup appears whenever the stored accepted version differs from "1.1.0", including
        // when nothing is stored (default "1.0.0"). Back and outside touches cannot dismiss it, so
        // the user must choose.
        if (SpHelper.getInstance().getString(
                "agree_privacy_version",
                "1.0.0"
            ) != "1.1.0"
        ) {
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(AgreementPop(this, defaultProtocol()).setCallback { agree, data ->
                    if (agree == false) {
                        // Declining exits the whole app through ActivityStack, and nothing is
                        // initialised.
                        ActivityStack.getInstance().exitApp()
                    } else {
                        // First acceptance passes false, so initApp also runs the privacy-gated
                        // initialisation.
                        initApp(false)

                        data?.let {
                            if (MelbeRixAccountHelper.isLoggedIn()) {
                                // Protocols are signed on the server only for a logged-in user,
                                // and both callbacks ignore the outcome.
                                MelbeRixAccount.signProtocols(it, {}, { _, _ -> })
                            }
                        }
                        // 记录已经同意过的版本
                        SpHelper.getInstance()
                            .putString(
                                "agree_privacy_version",
                                "1.1.0"
                            )
                    }
                }).E()
        } else {
            // The agreement is already on record, so services are treated as initialised.
            initApp(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the video and removes every pending message and runnable, including the 2 s
        // download timeout.
        interactVideo?.release()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
    }

    override fun onPause() {
        super.onPause()
        interactVideo?.pauseInteraction()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After permission request 100, pending events are flushed and setUpLocalVideo runs again.
        // Once the promotional flag is set, that call takes the fetchLaunchData branch.
        if (requestCode == 100) {
            EventTracker.flushEvents()
            setUpLocalVideo()
        }
    }

    /**
     * With alreadyInitiated false it first stops the privacy watcher and initialises application
     * services. It then enables analytics and starts the video or splash-ad flow through
     * setUpLocalVideo. After that come the config fetches and login-only requests, then the
     * one-time asset migration, the ASO report and push setup.
     */
    private fun initApp(alreadyInitiated: Boolean) {
        if (!alreadyInitiated){
            com.yl.lib.sentry.hook.PrivacySentry.Privacy.stopWatch()
            com.yl.lib.sentry.hook.PrivacySentry.Privacy.updatePrivacyShow()
            KidsApplicationLike.initServices()
        }
        SensorsManager.init()

        //配置互动视频
        setUpLocalVideo()

        SensorsDataAPI.sharedInstance()
            .enableDataCollect()

        MelbeRixAccountHelper.fetchProtocolList()

        SettingConfigManager.fetchSettingConfig()

        SpiritConfigHelper.preloadInBackground()
        // The spirit's config from the server (used from the next start), then its strategy engine.
        GlobalScope.launch(Dispatchers.Main) {
            initConfig()
            StrategyRefreshAction(true)
        }

        // Purchase status and the post-login device report are requested only for a logged-in
        // user.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            fetchHomeAds()
            requestDeviceInfo()
        }

        // Exceptions from start tracking or the STUDY achievement are only printed, so the
        // remaining setup still runs.
        try {
            EventTracker.sendStart()
            AchievementReporter.recordAchievement(
                IDERecordBean(
                    "STUDY", 0,
                    "0"
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val appPrefs = AppPrefs
        // Asset data is copied into Realm once. The flag is set only on success, so a failed
        // migration is retried on the next launch.
        if (appPrefs.isMigrate().not()) {
            val isMigrateSuccess =
                RealmDBHelper.getInstance().addAssetsBcm(this@SplashActivity)
            if (isMigrateSuccess) {
                appPrefs.setMigrate(true)
            }
        }

        reportAsoActive()

        if (!appPrefs.isBePromotional()) {
            try {
                val thread = Thread()
                WebViewPool.getInstance()
                    .obtainWebView(KidsApplicationLike.getApplication()!!)
                    .destroy()
                thread.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initJG()
    }

    /**
     * The response is discarded and errors are only printed; both subscription and observation run
     * on the io scheduler.
     */
    private fun requestDeviceInfo() {
        val service = HttpManager.getInstance()
            .getService(MainApi::class.java)
        service.reportAfterLogin()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }

    /**
     * interval(0, 1s).take(3) emits 0, 1 and 2 at 0 s, 1 s and 2 s, so the label reads 3s, 2s, 1s.
     * onComplete fires right after the third tick, about 2 s in, and leaves only if the ad was not
     * tapped. Clearing first cancels any earlier countdown.
     */
    private fun startCountdown() {
        disposables.clear()
        disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {

                override fun onNext(o: Long) {
                    updateCountdownText(3 - o)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    if (adView != null && !adView!!.isSelected) {
                        mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                    }
                }
            }))
    }

    /**
     * Requests the purchase status. LessonStateObserver stores hasLesson as the session flag and
     * does not touch countJumper.
     */
    private fun fetchHomeAds() {
        val service = HttpManager.getInstance()
            .createService(AppApi::class.java)
        service.getPurchaseStatus().compose(RxSchedulers.ioToMain())
            .subscribe(LessonStateObserver())
    }

    /**
     * Produces the two COUNT_SYNC signals. The first comes from the lesson-open request: success
     * sets studyToday, and success and failure both count. When logged out, it is counted at once.
     * The second comes from the banner request: an empty list or a failure counts here; otherwise
     * handleAdList supplies it or shows an ad. Both results arrive on the main thread through
     * ioToMain.
     */
    private fun fetchLaunchData() {
        //根据网络判断是否进入学生界面
        if (MelbeRixAccountHelper.isLoggedIn()) {
            val service = HttpManager.getInstance().createService(AppApi::class.java)
            service.getLessonOpenField().compose(RxSchedulers.ioToMain())
                .subscribe(object : HttpResponseObserver<LessonOpenBean>() {

                    override fun onSuccess(bean: LessonOpenBean?) {
                        studyToday = bean?.isStudyToday ?: false
                        val incrementAndGet = countJumper.incrementAndGet()
                        if (incrementAndGet >= COUNT_SYNC) {
                            mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                        }
                        LogHelper.info("SplashActivity", "是否进入学生页面$studyToday")
                    }

                    override fun onFailure(code: Int, msg: String) {
                        LogHelper.info("SplashActivity", "----学生页面还是家长页面：$msg")
                        val incrementAndGet = countJumper.incrementAndGet()
                        if (incrementAndGet >= COUNT_SYNC) {
                            mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                        }
                    }
                })
        } else {
            // Logged out: studyToday stays false and the first signal is counted immediately.
            val incrementAndGet = countJumper.incrementAndGet()
            if (incrementAndGet >= COUNT_SYNC) {
                mainHandler?.sendEmptyMessage(JUMPER_MAIN)
            }
        }
        val service = HttpManager.getInstance()
            .createService(AppApi::class.java)
        service.getSplashBanners().compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<List<SplashItemBean>>() {

                override fun onSuccess(splashItemBeans: List<SplashItemBean>?) {
                    if (splashItemBeans.isNullOrEmpty()) {
                        val incrementAndGet = countJumper.incrementAndGet()
                        if (incrementAndGet >= COUNT_SYNC) {
                            mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                        }
                    } else {
                        handleAdList(splashItemBeans)
                    }
                }

                override fun onFailure(code: Int, msg: String) {
                    val incrementAndGet = countJumper.incrementAndGet()
                    if (incrementAndGet >= COUNT_SYNC) {
                        mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                    }
                }
            })
    }

    /**
     * currentAD is the first ad with show == true. For example, [A(show=false), B(show=true), C]
     * picks B, and otherUrls gets the non-empty URLs of A and C. A cached image is shown at once;
     * otherwise a 2 s timeout is armed and the image is downloaded.
     */
    private fun handleAdList(list: List<SplashItemBean>) {
        currentAD = list.firstOrNull { it.show == true }
        LogHelper.debug("SplashActivity", "firstPic = " + currentAD?.resourceUrl)
        otherUrls = list.filter { ad ->
            ad != currentAD && ad.resourceUrl.isNullOrEmpty().not()
        }.map { ad -> ad.resourceUrl!! }
        LogHelper.debug("SplashActivity", "otherUrls = $otherUrls")
        val resourceUrl = currentAD?.resourceUrl
        if (resourceUrl != null) {
            val cachedFile = ImageCache.getCachedFile(resourceUrl)
            if (cachedFile != null) {
                LogHelper.debug("SplashActivity", "有本地图片")
                showAdImage(cachedFile)
            } else {
                // If the download has not finished within 2 s, onDownloadTimeout counts the banner
                // signal so the splash can move on without an ad.
                mainHandler?.postDelayed({ onDownloadTimeout() }, 2000L)
                // 报告开始下载事件
                reportError(this, "开始下载图片")
                ImageCache.preload(listOf(resourceUrl)) {
                    mainHandler?.post(Runnable {
                        LogHelper.debug("SplashActivity", "下载成功则显示广告")
                        // Removes every pending handler item. This cancels the timeout above, and
                        // also any other message queued on mainHandler.
                        mainHandler?.removeCallbacksAndMessages(null)
                        showAdImage(ImageCache.getCachedFile(resourceUrl))
                    })
                }
            }
        } else {
            // No ad has show == true, or its URL is null, so this counts as the banner signal.
            LogHelper.debug("SplashActivity", "如果没有广告数据显示")
            val incrementAndGet = countJumper.incrementAndGet()
            if (incrementAndGet >= COUNT_SYNC) {
                mainHandler?.sendEmptyMessage(JUMPER_MAIN)
            }
        }
    }

    /**
     * An ad without a router, or a router that navigate reports as failed, leads to the home
     * screen. On success the splash stays, and onResume later leaves because the ad view is
     * selected.
     */
    private fun jumpToAdRouter() {
        val jumped = if (TextUtils.isEmpty(currentAD?.router)) {
            false
        } else {
            val ad = currentAD
            ad?.let {
                EventTracker.reportMarketingClick(
                    "闪屏页",
                    "开屏",
                    it.id,
                    it.name,
                    it.router,
                    "点击进入详情",
                    it.startTime
                )

                // 点击跳转到内容详情
                handleRouterUri(Uri.parse(it.router))
            } ?: false
        }
        if (jumped.not()) {
            mainHandler?.sendEmptyMessage(JUMPER_MAIN)
        }
    }

    private fun onDownloadTimeout() {
        reportError(this, "下载图片超时")
        val incrementAndGet: Int = countJumper.incrementAndGet()
        if (incrementAndGet >= COUNT_SYNC) {
            mainHandler?.sendEmptyMessage(JUMPER_MAIN)
        }
    }

    /**
     * Returns true for any non-null uri once navigation starts. A failure is reported later by the
     * callback, which posts JUMPER_MAIN itself.
     */
    private fun handleRouterUri(uri: Uri?): Boolean {
        return if (uri == null) {
            false
        } else {
            navigate(this, uri) { status ->
                if (status.not()) {
                    mainHandler?.sendEmptyMessage(JUMPER_MAIN)
                }
            }
            true
        }
    }

    // 设置本地视频源
    private fun setUpLocalVideo() {
        // While the promotional flag is unset, plays the interactive video described by the asset
        // codecamp/local.itv instead of the ad flow. It then sets the flag, so later launches go
        // to fetchLaunchData. The video has 3.5 s to report ready before DELAY_PALY_VIDEO leaves
        // for the home screen.
        val appPrefs = AppPrefs
        if (!appPrefs.isBePromotional()) {
            val itv = readAssetText(this, "codecamp/local.itv")
            val interactConfig = Gson().fromJson(itv, InteractConfig::class.java)
            adView?.visibility = View.GONE
            btn_skip?.visibility = View.GONE
            promotionalStub?.inflate()?.let {
                interactSkipView = it.findViewById(R.id.txt_interact_skip)

                //适配跳过
                val point = Point()
                (it.context as Activity).windowManager.defaultDisplay.getRealSize(point)
                val screenX = point.x
                val screenY = point.y

                // Fits a 9:16 box into the real screen size. On 1080×2400 the ratio is 0.45 ≤
                // 0.5625, giving width 1080 and height 1920. On 2560×1600 the ratio is 1.6, giving
                // height 1600 and width 900.
                val ratio = screenX / screenY.toFloat()
                val videoViewWidth: Int
                val videoViewHeight: Int
                if (ratio > 9f / 16) {
                    videoViewHeight = screenY
                    videoViewWidth = (9.0f / 16 * videoViewHeight).toInt()
                } else {
                    videoViewWidth = screenX
                    videoViewHeight = (16f / 9 * videoViewWidth).toInt()
                }

                // The skip view's top sits dp_10 below the box top, and its left edge dp_12 inside
                // the box's right edge. For 1080×2400 that is top 240 + dp_10 and left 1080 −
                // dp_12. The view is dp_80 wide and dp_36 tall.
                val marginTop =
                    (screenY - videoViewHeight) / 2 + getAppDimension(R.dimen.dp_10)
                val marginRight =
                    (screenX - videoViewWidth) / 2 + videoViewWidth - getAppDimension(R.dimen.dp_12)

                val left: Int = marginRight.toInt()
                val top = marginTop.toInt()
                val right: Int = (marginRight + getAppDimension(R.dimen.dp_80)).toInt()
                val bottom: Int = (marginTop + getAppDimension(R.dimen.dp_36)).toInt()
                interactSkipView?.layout(
                    left,
                    top,
                    right,
                    bottom
                )
                interactSkipView?.invalidate()

                interactVideo = it.findViewById(R.id.interact_video)
                // Starts at segment index 1 with interaction disabled. onResume marks the video
                // ready and makes the inflated view opaque, and onReset moves on to role
                // selection.
                val interactPlayer =
                    InteractManager.create(promotionalStub!!.context)
                        .withConfig(interactConfig, null, "")
                        .withCurrentSegmentIndex(1)
                        .withEnabled(false)
                        .withCallback(object : EmptyInteractListener() {
                            override fun onResume() {
                                it.alpha = 1f
                                PLAY_VIDEO_FAIL = false
                                LogHelper.info("DBG", "------onReadyToPlay----")
                            }

                            override fun onReset() {
                                goSelectRole()
                            }
                        })
                mainHandler?.sendEmptyMessageDelayed(DELAY_PALY_VIDEO, 3500)

                interactVideo?.setUp(interactPlayer)
                interactVideo?.clearHistory()
                interactSkipView?.setOnClickListener { onInteractSkipClick(it) }
            }
            // Set right after setup, before playback starts or ends.
            appPrefs.setBePromotional(true)
        } else {
            fetchLaunchData()
        }
    }

    /**
     * Leaves for the parent home screen regardless of studyToday, then pauses the video.
     */
    private fun onInteractSkipClick(view: View?) {
        goMain(false, false)
        interactVideo?.pauseInteraction()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Agreement list shown by AgreementPop: three entries with id "-1" and titles taken from
     * string resources.
     */
    fun defaultProtocol(): MutableList<ProtocolInfo> {
        return mutableListOf(
            ProtocolInfo("-1", KidsApplicationLike.getApplication()!!.getString(R.string.service_protocol),
                "https://platform.example/513/1677573802750rocket-service.html"),
            ProtocolInfo("-1",KidsApplicationLike.getApplication()!!.getString(R.string.privacy_protocol),
                "https://static-platform.example/926/protocols/naiIBq91_privacyProtocol.html"),
            ProtocolInfo("-1",KidsApplicationLike.getApplication()!!.getString(R.string.children_privacy_protocol_with_title),
                "https://static-platform.example/926/protocols/naiIBq91_childrenPrivacyProtectProtocol.html")
        )
    }

    /**
     * Reached when the interactive video resets; replaces the splash with SelectRoleActivity.
     */
    private fun goSelectRole() {
        startActivity(
            Intent(
                this,
                SelectRoleActivity::class.java
            )
        )
        finish()
    }

    /**
     * Sends one ASO activation report to the URL in R.string.aso_report_url. The user id is 0 when
     * there is no cached user, and devid, model and sysv come from the stat SDK, empty when
     * absent. Any exception, thrown directly or from the request, is only printed.
     */
    private fun reportAsoActive() {
        try {
            var userId = 0L
            val cachedUserInfo = MelbeRixAccount.getCachedUserInfo()
            if (cachedUserInfo != null) {
                userId = cachedUserInfo.id
            }
            val deviceInfo: Map<String, String> =
                MelbeRixStat.sharedInstance().deviceInfo
            val deviceId = deviceInfo["devid"] ?: ""
            val model = deviceInfo["model"] ?: ""
            val version = deviceInfo["sysv"] ?: ""
            val asoReport = createAsoReport(deviceId, model, userId, version)
            val service = HttpManager.getInstance().getService(AppApi::class.java)
            service
                .reportAso(getString(R.string.aso_report_url), asoReport)
                .compose(RxSchedulers.ioToMain()).subscribe({}, { it.printStackTrace() })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the file with Glide, bypassing the memory cache, and starts the countdown, which then
     * drives the exit instead of countJumper. If the activity is already destroyed, nothing is
     * shown and no countdown starts. A null adView counts as the banner signal.
     */
    private fun showAdImage(file: File?) {
        val adView = adView
        if (adView != null) {
            if (isContextDestroyed(this).not()) {
                adView.visibility = View.VISIBLE
                btn_skip?.visibility = View.VISIBLE
                val options = RequestOptions()
                options.skipMemoryCache(true)
                Glide.with(this)
                    .load(file)
                    .apply(options)
                    .centerCrop()
                    .into(adView)
                startCountdown()
            }

            cancelOtherDownloads()
        } else {
            val incrementAndGet = countJumper.incrementAndGet()
            if (incrementAndGet >= COUNT_SYNC) {
                mainHandler?.sendEmptyMessage(JUMPER_MAIN)
            }
        }
    }

    /**
     * isStudy opens the course island. Otherwise the splash's own intent, extras and data
     * included, is retargeted to MainActivity with IS_HOME_INDEX. Both paths finish the splash;
     * handler messages arrive as goMain(false, studyToday).
     */
    fun goMain(isHomeIndex: Boolean = false, isStudy: Boolean) {
        LogHelper.info("SplashActivity", "-----goMain")
        if (isStudy) {// 进入学生界面
            CourseIslandActivity.startCourseIsland(this, null, true)
            finish()
        } else { // 进入家长界面
            intent.putExtra("IS_HOME_INDEX", isHomeIndex)
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
            cancelOtherDownloads()
            finish()
        }
    }

    /**
     * Skip and ad tap exclude each other: each clears pending handler messages and disables the
     * other control.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_skip -> {
                EventTracker.reportMarketingClick(
                    "闪屏页",
                    "开屏",
                    currentAD?.id,
                    currentAD?.name,
                    currentAD?.router,
                    "关闭",
                    currentAD?.startTime
                )
                mainHandler?.removeCallbacksAndMessages(null)
                adView?.isClickable = false
                mainHandler?.sendEmptyMessage(JUMPER_MAIN)
            }
            // isSelected blocks repeated taps and tells the countdown's onComplete not to leave.
            R.id.ad_view -> if (!v.isSelected) {
                mainHandler?.removeCallbacksAndMessages(null)
                btn_skip?.isClickable = false
                jumpToAdRouter()
                v.isSelected = true
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun updateCountdownText(countdown: Long) {
        btn_skip?.text = "跳过${countdown}s"
    }

    /**
     * Passes the remaining URLs to ImageCache.preload with no callback, then nulls the list, so a
     * repeat call does nothing until handleAdList sets it again.
     */
    private fun cancelOtherDownloads() {
        otherUrls?.let {
            ImageCache.preload(it, null)
            otherUrls = null
        }
    }

    /**
     * When returning after an ad tap, the view is disabled and the home screen follows 250 ms
     * later. Before any tap the view is not selected, so nothing happens here.
     */
    override fun onResume() {
        super.onResume()
        interactVideo?.resumeInteraction()
        adView?.run {
            if (isSelected) {
                isEnabled = false
                postDelayed({ mainHandler?.sendEmptyMessage(JUMPER_MAIN) }, 250)
            }
        }
    }

    /**
     * Initialises push with the current user id. A non-empty registration id is recorded on the
     * analytics profile under "jgId".
     */
    fun initJG() {
        val pushHelper = PushHelper
        pushHelper.init(
            KidsApplicationLike.mContext,
            MelbeRixAccountHelper.getUserId().toString(),
            false
        )
        val registrationId = pushHelper.getRegistrationId(KidsApplicationLike.mContext)
        if (registrationId != null && !TextUtils.isEmpty(registrationId)) {
            Log.e("dev", "initJG: $registrationId")
            SensorsDataAPI.sharedInstance().profilePushId("jgId", registrationId)
        }
    }

    /**
     * Message codes and the signal count shared by mainHandler and the countJumper checks.
     */
    companion object {
        var JUMPER_MAIN = 1

        // 视频播放失败异常跳转主界面
        var DELAY_PALY_VIDEO = 3

        // 进入主界面前需要完成的请求数
        var COUNT_SYNC = 2
    }

}
