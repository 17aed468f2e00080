/*
 * Backs the parent-center screen. It exposes observable login state, profile fields, star count
 * and course packages for data binding, and it handles the screen's taps. Course data arrives
 * through loadCourses. When an account is signed in, that call asks the repository for a combined
 * profile-plus-packages result, and applyCourseCompose sends it into updatePersonInfo and
 * updatePackageItems; otherwise it fetches packages alone. Event-bus subscriptions for login,
 * avatar and nickname changes keep the same fields current. Click handlers follow one pattern:
 * throttle, click sound, an optional login redirect and an optional children-lock check, then open
 * the next screen or popup.
 */
package cn.melberix.android.kids.lite.module.main.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.checkChildrenLockThen
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.home.model.CourseComposeRepository
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.module.accountManager.view.AccountManagerActivity
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.view.StudyReportActivity2
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.data.CourseCompose
import cn.melberix.android.kids.lite.module.main.data.CoursePackageItem
import cn.melberix.android.kids.lite.module.main.data.CoursePathExtra
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import cn.melberix.android.kids.lite.module.main.view.AchievementEmptyPopup
import cn.melberix.android.kids.lite.module.main.view.AchievementPopup
import cn.melberix.android.kids.lite.module.parentcenter.data.UpdateNickNameEvent
import cn.melberix.android.kids.lite.module.parentcenter.model.UpdateAvatarEvent
import cn.melberix.android.kids.lite.module.parentcenter.view.BabyDetailActivity
import cn.melberix.android.kids.lite.module.parentcenter.view.MineOrderActivity
import cn.melberix.android.kids.lite.module.parentcenter.view.SettingActivity
import cn.melberix.android.kids.lite.openBrowserPage
import cn.melberix.android.kids.lite.openSupport
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ParentViewModel : BaseCourseViewModel2() {

    /**
     * Read once when the view model is created; after that only loginEvent changes it.
     */
    val loggedIn = ObservableField<Boolean>(MelbeRixAccountHelper.isLoggedIn())

    /**
     * Seeded from the cached account info; refreshUserInfo replaces it with a fresh cache read
     * while signed in.
     */
    val userInfo = ObservableField<UserInfoVO>(MelbeRixAccountHelper.getCachedUserInfo())

    /**
     * Starts as an empty string, is filled from the profile or avatar events, and is set to null
     * on logout.
     */
    val avatarUrl = ObservableField("")

    val nickName = ObservableField("")

    /**
     * Last profile from the combined load. It is null until one arrives or after a null update,
     * and while it is null the achievement tap does nothing.
     */
    private var personInfo: PersonInfo? = null

    /**
     * Elapsed-realtime millis of the last updatePackageItems call, stamped even when the list
     * passed in was null.
     */
    private var lastRefreshTime: Long = 0

    val packageItems = ObservableArrayList<CoursePackageItem>()

    private val courseRepository = CourseComposeRepository()

    val stars = ObservableField<String>()

    /**
     * Thirty seconds converted to milliseconds, that is 30000.
     */
    private val refreshIntervalMillis = TimeUnit.SECONDS.toMillis(30)

    override fun isEventBusEnabled() = true

    private fun applyCourseCompose(compose: CourseCompose) {
        // Profile first, then packages; the two updates are independent, so a null info still lets
        // the package list refresh.
        updatePersonInfo(compose.info)
        updatePackageItems(compose.list)
    }

    // First package marked NORMAL, or -1 ids when there is none
    fun findNormalCoursePath(): CoursePathExtra {
        // Packages and their entries are scanned in list order, and packages with a null list are
        // skipped. The first NORMAL entry wins: packages [A: TRIAL] and [B: NORMAL with termId 3,
        // id 7] yield CoursePathExtra(3, 7).
        packageItems.forEach { pkg ->
            pkg.packageList?.forEach { cp ->
                if ("NORMAL" == cp.attribute) {
                    return CoursePathExtra(cp.termId, cp.id)
                }
            }
        }
        return CoursePathExtra(-1, -1)
    }

    fun loadCourses() {
        // Login is read live from the account helper rather than from loggedIn, so the branch
        // follows the state at call time.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            courseRepository.loadCourseCompose(object : ViewModelPullDataListener<CourseCompose>(this){
                override fun onSuccess(data: CourseCompose?) {
                    // A null or empty package list counts as no data even when profile info came
                    // back, so in that case the profile is not applied either.
                    if (null == data || data.list.isNullOrEmpty()) {
                        loadState.postValue(LoadState.NO_DATA)
                    } else {
                        applyCourseCompose(data)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    loadState.postValue(LoadState.ERROR)
                }

                // Both listeners return false here, opting out of the listener's loading behaviour
                // for this load.
                override fun isLoadingEnabled(): Boolean {
                    return false
                }

            })
        } else {
            // Signed-out users only get the package list; personInfo and the star count are left
            // as they were.
            courseRepository.loadCoursePackages(object : ViewModelPullDataListener<List<CoursePackageItem>>(this){
                override fun onSuccess(data: List<CoursePackageItem>?) {
                    if (null == data || data.isEmpty()) {
                        loadState.postValue(LoadState.NO_DATA)
                    } else {
                        updatePackageItems(data)
                    }
                }

                override fun onError(code: Int, msg: String) {
                    loadState.postValue(LoadState.ERROR)
                }

                override fun isLoadingEnabled(): Boolean {
                    return false
                }
            })
        }
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    fun loginEvent(event: LoginEvent) {
        loggedIn.set(event.login)
        // On login both the cached user info and the course list are reloaded.
        if (event.login) {
            refreshUserInfo()
            loadCourses()
        } else {
            // Logout clears only the avatar; nickname, stars, personInfo and the package list keep
            // their last values.
            avatarUrl.set(null)
        }
    }

    fun onAccountManageClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        // The login check comes before the children lock, so signed-out users go straight to login
        // without meeting the lock.
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            view.context.startActivity(Intent(view.context, LoginMainActivity::class.java))
            return
        }
        // The screen is started inside the callback, so it opens only if and when
        // checkChildrenLockThen invokes execute.
        checkChildrenLockThen(view.context, object : ActionCallback {
            override fun execute() {
                AccountManagerActivity.start(view.context, "account_manage")
            }
        })

    }

    /**
     * Delivered on the main thread, so the bound field is updated from UI-thread code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAvatar(updateAvatarEvent: UpdateAvatarEvent) {
        avatarUrl.set(updateAvatarEvent.avatarUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNickName(updateNickNameEvent: UpdateNickNameEvent) {
        nickName.set(updateNickNameEvent.nickname)
    }


    fun onAchievementClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        // Tracked before the login check, so taps by signed-out users are counted too.
        EventTracker.instance.sendAchievementClick()
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            view.context.startActivity(Intent(view.context, LoginMainActivity::class.java))
            return
        }
        // With no profile loaded yet, for example before loadCourses succeeds, the tap plays its
        // sound and does nothing else.
        personInfo?.let {
            if (it.achievement.ncompletedCourses == 0) {
                // The path is looked up when the popup opens, not when its action runs. With no
                // NORMAL package it carries -1 ids, so termsId becomes "-1".
                val path = findNormalCoursePath()
                XPopup.Builder(view.context)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(
                        AchievementEmptyPopup(
                            view.context,
                            {
                                // The detail parameters come from the same path that supplies the
                                // package and term ids passed alongside them.
                                val detail = CourseDetailParams()
                                detail.termsId = path.termId.toString()
                                detail.attribute = path.attribute
                                detail.coursePackageId = path.packageId
                                detail.coursePackageName = path.packageName
                                getCourseDataAndGoActivity(
                                    view.context,
                                    path.packageId,
                                    path.termId,
                                    courseDetailParams = detail
                                )
                            },
                        )
                    ).E()
            } else {
                XPopup.Builder(view.context)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(AchievementPopup(view.context,
                        object : AchievementPopup.Provider<PersonInfo> {
                            override fun get(): PersonInfo {
                                // Returns the profile captured at tap time, not whatever
                                // personInfo holds later.
                                return it
                            }
                        })).E()
            }
        }
    }

    fun onBabyDetailClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        // Unlike account management and orders, baby details need no login, only the children
        // lock.
        checkChildrenLockThen(view.context, object : ActionCallback {
            override fun execute() {
                val intent = Intent(view.context, BabyDetailActivity::class.java)
                view.context.startActivity(intent)

            }
        })

    }

    fun onFaqClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        openBrowserPage(view.context, "https://help.example/kids-faq", false, true)
        // Path audio is paused once the page has been asked to open.
        AudioPathPlayer.pause()
    }

    fun onSupportClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        // Support opens with no login or lock check, as does settings below.
        view.context.openSupport()
    }

    fun onMineOrderClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            view.context.startActivity(Intent(view.context, LoginMainActivity::class.java))
            return
        }
        checkChildrenLockThen(view.context, object : ActionCallback {
            override fun execute() {
                val intent = Intent(view.context, MineOrderActivity::class.java)
                view.context.startActivity(intent)
            }
        })


    }

    fun onSettingClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        val intent = Intent(view.context, SettingActivity::class.java)
        view.context.startActivity(intent)

    }

    fun onStudyReportClick(view: View) {
        if (ClickThrottle.isFastClick()) {
            return
        }
        SoundPoolManager.instanceLazy.playDefault(R.raw.click_default)
        // Tracked before the login check, as in onAchievementClick.
        EventTracker.instance.sendReferralClick()
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            view.context.startActivity(Intent(view.context, LoginMainActivity::class.java))
            return
        }
        // The report needs a banner id from the repository, so the report screen opens only from
        // this callback.
        courseRepository.loadShareBanner(object : BaseRepository.Callback2<String> {
            override fun onSuccess(bannerId: String?) {

                // isEmpty is true for null as well as zero length, so the !! below only ever sees
                // a non-null id.
                if (!TextUtils.isEmpty(bannerId)) {
                    StudyReportActivity2.start(
                        view.context,
                        bannerId!!,
                        false,
                        MelbeRixAccount.getAccountToken()
                    )
                } else {
                    ToastHelper.showResStyled(
                        R.string.parent_study_report_empty_toast,
                        false
                    )
                }

            }

            // A failed request shows the same toast as an empty id, so the user sees one message
            // for both cases.
            override fun onError(code: Int, msg: String?) {
                ToastHelper.showResStyled(
                    R.string.parent_study_report_empty_toast,
                    false
                )
            }
        })
    }

    fun updatePackageItems(data: List<CoursePackageItem>?) {
        // A null list keeps the current items; a non-null one, even an empty one, replaces them.
        if (null != data) {
            // Clear then addAll, so observers of the observable list see a removal followed by an
            // insertion rather than one replace.
            packageItems.clear()
            packageItems.addAll(data)
        }
        // Stamped on every call, including the null case.
        lastRefreshTime = SystemClock.elapsedRealtime()
    }

    fun updatePersonInfo(data: PersonInfo?) {
        // Stored even when null, which turns off the achievement popup; the bound fields keep
        // their old values in that case.
        personInfo = data
        data?.let {
            // Stars are shown as text, so 12 becomes "12".
            stars.set(it.achievement.nstars.toString())
            avatarUrl.set(it.avatarUrl)
            nickName.set(it.nickname)
        }
    }


    fun refreshUserInfo() {
        if (MelbeRixAccountHelper.isLoggedIn()) {
            // The cache is read twice, and nickName takes the second read, so it becomes null when
            // the cache holds no info.
            userInfo.set(MelbeRixAccountHelper.getCachedUserInfo())
            val userInfo = MelbeRixAccountHelper.getCachedUserInfo()
            nickName.set(userInfo?.nickname)
        }
    }
}
