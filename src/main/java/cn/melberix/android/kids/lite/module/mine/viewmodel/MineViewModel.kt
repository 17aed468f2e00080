/*
 * Backs a profile screen by keeping the displayed profile, age text, star count, coin and points
 * balances, red-dot and unclaimed-achievement state in observable fields that the layout reads.
 * The load methods fill those fields from Rx requests or viewModelScope coroutines, and the
 * EventBus handlers refresh or clear them when login, avatar, nickname, message-switch or read
 * events arrive. The redPointPending flag is shared state: loadRedPoint sets it, and
 * onReadPointDismissEv uses it up once. A single AliasObserver may tick at a time; checkAlias
 * starts it only after any earlier one is disposed, and a logout event disposes it. The click
 * handlers play a click sound, then navigate.
 */
package cn.melberix.android.kids.lite.module.mine.viewmodel

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melberix.android.account.bean.UserInfoVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.RewardApiProvider
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.logging.MLog
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.http.net.BaseCourseViewModel2
import cn.melberix.android.kids.lite.http.net.ViewModelPullDataListener
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.achievement.AchievementActivity
import cn.melberix.android.kids.lite.module.achievement.AchievementApiHolder
import cn.melberix.android.kids.lite.module.course.model.CoinBalance
import cn.melberix.android.kids.lite.module.course.model.ShopIntegral
import cn.melberix.android.kids.lite.module.login.data.LoginEvent
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import cn.melberix.android.kids.lite.module.main.viewmodel.ActionCallback
import cn.melberix.android.kids.lite.module.mine.data.MessageStateBean
import cn.melberix.android.kids.lite.module.mine.data.MineDataMarker
import cn.melberix.android.kids.lite.module.mine.data.MineDataStub
import cn.melberix.android.kids.lite.module.mine.data.MineSwitchStore
import cn.melberix.android.kids.lite.module.mine.data.ReadRedPoint
import cn.melberix.android.kids.lite.module.mine.data.TopBar
import cn.melberix.android.kids.lite.module.parentcenter.data.UpdateNickNameEvent
import cn.melberix.android.kids.lite.module.parentcenter.model.UpdateAvatarEvent
import cn.melberix.android.kids.lite.module.parentcenter.view.BabyDetailActivity
import cn.melberix.android.kids.lite.module.spirit.StrategyPool
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.module.parentcenter.view.SettingActivity
import cn.melberix.android.kids.lite.checkChildrenLockThen
import cn.melberix.android.kids.lite.userinfo.PersonInfoRequest
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.utils.WorkOwnershipHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class MineViewModel : BaseCourseViewModel2() {

    companion object

    /**
     * Last profile passed to updatePersonInfo, including null.
     */
    private var personInfo: PersonInfo? = null
    /**
     * Elapsed-realtime mark of the last refresh that shouldRefresh allowed; it starts at 0.
     */
    private var lastRefreshTime = 0L
    /**
     * Seeded from the login state when the view model is built; loginEvent updates it afterwards.
     */
    val loginState: ObservableField<Boolean> = ObservableField<Boolean>(MelbeRixAccountHelper.isLoggedIn())
    private val userInfo: ObservableField<UserInfoVO?> = ObservableField(MelbeRixAccountHelper.getCachedUserInfo())
    private val repository: PersonInfoRequest = PersonInfoRequest()
    /**
     * True when the server reported a red dot that has not yet been handled by
     * onReadPointDismissEv.
     */
    private var redPointPending = false
    /**
     * Current alias ticker; null until checkAlias first needs one.
     */
    private var aliasObserver: DisposableObserver<Long>? = null
    /**
     * Set when the stored alias user id matches the logged-in user, and reset on logout.
     */
    private var aliasSet = false
    /** 成就星星数量 */
    val starCount = ObservableField<String>()
    /** 宝贝头像 */
    val avatarUrl = MutableLiveData<String>()
    /** 昵称 */
    val nickName = ObservableField("")
    /** 年龄文本 */
    val birthdayText = ObservableField("")
    /** 是否显示红点 */
    val redPointLive = MutableLiveData<Boolean>()
    /** 金币数量 */
    val coinBalance = MutableLiveData<Long>()
    /** 商城积分 */
    val integral = MutableLiveData<Long>()
    /** 是否有待领取成就 */
    val uncollectedFlag = MutableLiveData<Boolean?>(false)

    /**
     * Stores the argument even when it is null, but pushes values to the bound fields only for a
     * non-null profile, so a null leaves the previous avatar, nickname and stars on screen.
     */
    fun updatePersonInfo(personInfo: PersonInfo?) {
        this.personInfo = personInfo
        if (personInfo != null) {
            starCount.set("${personInfo.achievement.nstars}")
            avatarUrl.value = personInfo?.avatarUrl
            nickName.set(personInfo?.nickname)
        }
    }

    /**
     * 记录是否有待消除的红点
     */
    fun setRedPointPending(pending: Boolean) {
        this.redPointPending = pending
    }

    fun isRedPointPending(): Boolean {
        return redPointPending
    }

    /**
     * Sends an empty list on the io scheduler and ignores a success; a failure is only logged.
     */
    fun markMessagesRead() {
        HttpManager.getInstance().create(MainApi::class.java).markMessagesRead(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ }, {
                logSetMessageError(it)
            })
    }

    /**
     * 获取红点信息
     */
    fun loadRedPoint() {
        // The result is delivered on the main thread, so redPointLive is set directly here.
        HttpManager.getInstance().create(MainApi::class.java).getRedPoint()
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResponseObserver<ReadRedPoint>() {

                override fun onFailure(code: Int, msg: String) {
                    MLog.d("dot", "获取红点信息失败 onFailure: $msg")
                }

                override fun onSuccess(point: ReadRedPoint?) {
                    // A null response counts as no red dot. This method only ever sets
                    // redPointLive to true, never to false, while the pending flag mirrors the
                    // server value either way.
                    val show = point?.showRedPoint ?: false
                    setRedPointPending(show)
                    if (show) {
                        redPointLive.value = true
                    }
                }
            })
    }

    /**
     * 查询商城积分，失败时置 0
     */
    fun loadShopIntegral() {
        // When logged out, the balance is shown as 0 at once and no request is made.
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            integral.value = 0
            return
        }
        // The coroutine is tied to the view model's lifetime, and any exception from the request
        // replaces the shown value with 0.
        viewModelScope.launch {
            try {
                val data: ShopIntegral = RewardApiProvider.getService().getShopIntegral()
                integral.value = data.total
            } catch (e: Exception) {
                integral.value = 0
            }
        }
    }

    fun updateAgeText() {
        // Does nothing when logged out. The nickname is refreshed from the cached account here as
        // well, which is why onUpdateNickName calls this method.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            userInfo.set(MelbeRixAccountHelper.getCachedUserInfo())
            nickName.set(MelbeRixAccountHelper.getCachedUserInfo()?.nickname)
            // The cached birthday is in seconds; a missing or non-positive value clears the age
            // text.
            val birthday = userInfo.get()?.birthday ?: 0L
            if (birthday <= 0) {
                birthdayText.set("")
                return
            }
            val calendarNow = Calendar.getInstance()
            val birthdayMillis = birthday * 1000 // 转换为毫秒
            // A birthday later than now returns early and leaves the previous text unchanged.
            if (calendarNow.timeInMillis < birthdayMillis) return
            val yearNow = calendarNow[Calendar.YEAR]
            val monthNow = calendarNow[Calendar.MONTH]
            calendarNow.time = Date(birthdayMillis)
            val yearBir = calendarNow[Calendar.YEAR]
            val monthBir = calendarNow[Calendar.MONTH]
            var yearCut = yearNow - yearBir
            var monthCut = 0
            // Counts whole calendar months and ignores the day of month. With now in month index
            // 2, birth in month index 7 and a year difference of 5, the result is yearCut 4 and
            // monthCut 12 + 2 - 7 = 7.
            if (monthNow > monthBir) {
                monthCut = monthNow - monthBir
            } else if (monthNow < monthBir) {
                yearCut--
                monthCut = 12 + monthNow - monthBir
            }

            // Shows only months under one year and only years when the months are 0; otherwise it
            // shows both. The case above gives 4 followed by the year string, then 7 followed by
            // the month string.
            val text = if (yearCut == 0) {
                "$monthCut${AppContextHolder.getString(R.string.month)}"
            } else if (monthCut == 0) {
                "$yearCut${AppContextHolder.getString(R.string.year)}"
            } else {
                "$yearCut${AppContextHolder.getString(R.string.year)}$monthCut${AppContextHolder.getString(R.string.month)}"
            }

            MLog.d("dot", "triggerUpdateUserInfo:------> $text")
            birthdayText.set(text)
        }
    }

    /**
     * 初始化别名
     */
    fun checkAlias() {
        // Runs only when logged in. The stored value 0 means that no alias has been recorded.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            val aliasUserId: Long = SpHelper.getInstance().getLong("jiguangAlias_for_user_id", 0L)
            val userId: Long = MelbeRixAccountHelper.getUserId()
            MLog.d("Alias", "checkAlias: 检查别名: sp: $aliasUserId | uid: $userId")
            // 如果别名有值，并且与当前登录用户ID相同，则表示已经设置过
            if (aliasUserId != 0L && aliasUserId == userId) {
                aliasSet = true
                MLog.d("dot", "checkAlias:别名已经设置,值为: $aliasUserId")
            } else {
                MLog.d("Alias", "setAlias: 开始设置别名为------>$userId")
                // 每 20 秒触发一次
                if (!isObserverDisposed()) return
                createAliasObserver()
                aliasObserver?.let {
                    // interval emits 0 at once and then every 20 seconds. The observer is also
                    // handed to addDisposable along with the view model's other subscriptions.
                    Observable.interval(0, 20, TimeUnit.SECONDS).subscribe(it)
                    addDisposable(it)
                }
            }
        }
    }

    /**
     * Treats a missing observer as disposed, so that the first checkAlias call creates one.
     */
    private fun isObserverDisposed(): Boolean {
        val observer = aliasObserver ?: return true
        return observer.isDisposed
    }

    private fun createAliasObserver() {
        aliasObserver = AliasObserver()
    }

    /**
     * After this, isObserverDisposed returns true, which lets a later login start a fresh ticker.
     */
    private fun disposeAliasObserver() {
        aliasObserver?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    /**
     * 查询金币余额，失败时置 0
     */
    fun loadCoinBalance() {
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            coinBalance.value = 0L
            return
        }
        viewModelScope.launch {
            try {
                val data: CoinBalance = RewardApiProvider.getService().getCoinBalance()
                coinBalance.value = data.totalNum
            } catch (e: Exception) {
                coinBalance.value = 0L
            }
        }
    }

    /**
     * 查询是否有待领取成就（totalUncollected>0）
     */
    fun loadUncollectedFlag() {
        // Unlike the balance loaders, a failure here only prints the stack trace and leaves the
        // previous flag in place.
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            uncollectedFlag.value = false
            return
        }
        viewModelScope.launch {
            try {
                val flag = AchievementApiHolder.api.getFlag()
                uncollectedFlag.value = flag.totalUncollected > 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //区分首次登录和已经登录后的操作点
    private fun resetLoginFlag() {
        // The ownership work starts only while the AppPrefs flag is unset, and the flag is then
        // set, so it runs once per unset state.
        if (!AppPrefs.isBelong()) {
            WorkOwnershipHelper.startDealingWorks()
            AppPrefs.setBelong(true)
        }
    }

    /**
     * The 30000 ms window counts from the last call that returned true. After a true at 100000, a
     * call at 120000 returns false (20000 < 30000) and a call at 130000 returns true. Because the
     * mark starts at 0, a call made under 30000 ms after boot also returns false.
     */
    fun shouldRefresh(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastRefreshTime < 30000) return false
        lastRefreshTime = now
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(loginEvent: LoginEvent) {
        loginState.set(loginEvent.login)
        EventTracker.reportDeviceState()
        if (loginEvent.login) {
            updateAgeText()
            loadPersonInfo()
            checkAlias()
            resetLoginFlag()
            EventTracker.resetUser()
            loadUncollectedFlag()
        } else {
            avatarUrl.value = null
            aliasSet = false
            disposeAliasObserver()
            StrategyPool.clearStrategies()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAliasEv(aliasEv: MineDataStub) {
        throw NullPointerException()
    }

    // 收到已读事件后，若有待处理红点则通知界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadPointDismissEv(readPointDismissEv: MineDataMarker) {
        if (redPointPending) {
            redPointPending = false
            redPointLive.value = true
        }
    }

    // 更新头像事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAvatar(updateAvatarEvent: UpdateAvatarEvent) {
        avatarUrl.value = updateAvatarEvent.avatarUrl
    }

    // 更新是否接收消息的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMessage(messageUpdateEv: MineSwitchStore) {
        val data: Map<String, Boolean> = messageUpdateEv.switches
        val list: MutableList<MessageStateBean> = mutableListOf()
        for (item in data) {
            list.add(MessageStateBean(item.key))
        }
        // The subscription goes to addDisposable, and a failure is only logged.
        val pushDisturb: Disposable = HttpManager.getInstance().create(MainApi::class.java).markMessagesRead(list)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ }, {
                logSetMessageError(it)
            })
        addDisposable(pushDisturb)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateNickName(updateNickNameEvent: UpdateNickNameEvent) {
        updateAgeText()
    }

    /**
     * 登陆以后获取个人的信息
     */
    fun loadPersonInfo() {
        // Makes no request when logged out. A null result posts NO_DATA and still reaches
        // updatePersonInfo, which stores the null without touching the fields.
        if (MelbeRixAccountHelper.isLoggedIn()) {
            repository.fetchPersonInfo(object : ViewModelPullDataListener<PersonInfo?>(this) {

                override fun onFailure(code: Int, msg: String?) {
                    loadState.postValue(LoadState.ERROR)
                }

                override fun onSuccess(personInfo: PersonInfo?) {
                    if (personInfo == null) {
                        loadState.postValue(LoadState.NO_DATA)
                    }
                    updatePersonInfo(personInfo)
                }

                override fun isLoadingEnabled(): Boolean = false
            })
        }
    }

    /**
     * 点击事件：跳转成就详情
     */
    fun onAchievementClick(view: View) {
        // A fast repeat click returns before any sound or tracking. The tracking event is sent
        // before the login check, so clicks while logged out are counted too.
        if (ClickThrottle.isFastClick()) { return }
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
        EventTracker.sendAchievementClick()
        if (!MelbeRixAccountHelper.isLoggedIn()) {
            val loginIntent = Intent(view.context, LoginMainActivity::class.java)
            view.context.startActivity(loginIntent)
            return
        }
        val context = view.context
        AchievementActivity.start(context)
    }

    /**
     * 点击事件：宝贝详情
     */
    fun onBabyDetailClick(context: Context) {
        // The detail screen opens only from the callback passed to checkChildrenLockThen.
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
        checkChildrenLockThen(context, object : ActionCallback {
            override fun execute() {
                val intent = Intent(context, BabyDetailActivity::class.java)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 点击事件：顶部左侧按钮操作
     */
    fun onTopBarLeftClick(context: Context, left: TopBar) {
        // Leaves the navigation target entirely to the bar item's router value.
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
        routeUrl(context, left.router)
    }

    /**
     * 点击事件：设置
     */
    fun onSettingsClick(view: View) {
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
        view.context.startActivity(Intent(view.context, SettingActivity::class.java))
    }

    /**
     * 点击事件：顶部右侧按钮操作
     */
    fun onTopBarRightClick(context: Context, right: TopBar) {
        // Mirrors onTopBarLeftClick, using the right item's router.
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.click)
        routeUrl(context, right.router)
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the view model. Each tick only
     * logs the emitted count, and errors and completion are ignored.
     */
    class AliasObserver : DisposableObserver<Long>() {
        override fun onNext(value: Long) {
            Log.d("Alias", "onNext: 设置别名: $value")
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }

    override fun isEventBusEnabled(): Boolean = true
}

/**
 * Shared by both markMessagesRead calls; it logs only the throwable's message.
 */
private fun logSetMessageError(e1: Throwable) {
    MLog.d("dot", "短消息设置失败-------> ${e1.message}")
}
