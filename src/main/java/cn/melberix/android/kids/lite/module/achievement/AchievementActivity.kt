/*
 * Shows the child's medals in a four-column grid split into a grow tab and a study tab, with data
 * loaded through AchievementVM. initData wires the grid, the scroll bar and the observers, then
 * asks the view model for person info and achievements. Each successful load re-renders the active
 * tab through showAchievements. Tapping a medal plays its audio and fetches its icon bitmap. An
 * unclaimed medal sends a receive request, and the receiveLiveData observer then opens the detail
 * popup for the item at selectedIndex; any other medal opens the detail popup at once. shareLink,
 * shareText and shareBitmap hold the latest loaded values and are handed to that popup.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.audio.MusicPlayer
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.databinding.ActivityAchievementBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import cn.melberix.android.kids.lite.utils.SpacesItemDecoration
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.sketch.utils.UiUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AchievementActivity : BaseActivity2<ActivityAchievementBinding, AchievementVM>() {

    /**
     * Created in initData; null before that, so every use goes through a safe call.
     */
    private var adapter: AchievementAdapter? = null
    /**
     * Stays -1 until the first tap. The receive observer uses it to look up the tapped item, so it
     * must be set before receive is called.
     */
    private var selectedIndex = -1
    /**
     * Released in onDestroy.
     */
    var audioPlayer: MusicPlayer = MusicPlayer.instance
    /**
     * Starts on the grow tab. showAchievements fills the grid with the list for the active tab.
     */
    private var achievementType = Achievement.Type.GROW.value
    /**
     * Replaced by the loadBitmap callback on each tap and passed to MedalDetailPop as it stands
     * when the popup is built.
     */
    private var shareBitmap: Bitmap? = null
    private var personInfo: PersonInfo? = null
    /**
     * Empty until the first successful achievements load; both share values are then replaced on
     * every later load.
     */
    private var shareLink: String = ""
    private var shareText: String = ""
    private val achievementVM: AchievementVM by viewModels()

    override fun contentViewId(): Int {
        return R.layout.activity_achievement
    }

    override fun isLightStatusBarMode(): Boolean {
        return false
    }

    override fun createViewModel(): AchievementVM {
        return achievementVM
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    /**
     * A clear SYSTEM_UI_FLAG_FULLSCREEN bit in visibility means the status bar has come back.
     */
    private fun onSystemUiVisibilityChanged(visibility: Int) {
        // Re-apply the immersive bars once the system bars show again
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            initImmersionBar()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Audio is chained through completion callbacks. A claimable (RECEIVING) medal plays a
        // short cue, then the title audio, then the description audio. Any other medal starts
        // straight at the title audio.
        adapter = AchievementAdapter().also { adapter ->
            adapter.listener = { index, item ->
                selectedIndex = index
                if (item.status == AchievementInfo.Status.RECEIVING.value) {
                    audioPlayer.play(R.raw.achievement_iamge_small) {
                        AudioPathPlayer.play(item.titleAudioUrl) {
                            AudioPathPlayer.play(item.describeAudioUrl, null)
                        }
                    }
                } else {
                    AudioPathPlayer.play(item.titleAudioUrl) {
                        AudioPathPlayer.play(item.describeAudioUrl, null)
                    }
                }
                ImageLoader2.loadBitmap(item.iconUrl) {
                    this.shareBitmap = it
                }
                if (item.status == AchievementInfo.Status.RECEIVING.value) {
                    SoundPoolManager.instanceLazy.playDefault(R.raw.achievements_image)
                    achievementVM.receive(item.id)
                } else {
                    showMedalDetail(item)
                }
            }
        }

        achievementVM.receiveLiveData.observe(this, { result ->
            if (result is DataResult.Success) {
                // Returns without any popup if no item exists at selectedIndex, for example while
                // it is still -1.
                val item = adapter?.getItem(selectedIndex) ?: return@observe
                // The popup gets a copy made before the status changes to RECEIVED, so it shows
                // the item as it was when claimed. The reload then refreshes the grid from the
                // server.
                showMedalDetail(item.copy())
                item.status = AchievementInfo.Status.RECEIVED.value
                achievementVM.loadAchievements()
            } else if (result is DataResult.Error) {
                ToastHelper.showResStyled(R.string.common_tip_opt_failed)
            }
        })

        mDataBinding.listView.also {
            // Four medals per row.
            it.layoutManager = GridLayoutManager(this, 4)
            it.adapter = adapter
            // The dp_19 dimension is converted to whole pixels for the gap between cells.
            it.addItemDecoration(SpacesItemDecoration(getAppDimension(R.dimen.dp_19).toInt()))
        }
        mDataBinding.scrollBar.also {
            it.setRecyclerView(mDataBinding.listView)
            it.setDrawables(
                this,
                R.drawable.background_scroller_bar_thumb,
                R.drawable.background_scroller_bar
            )
        }
        // The view bound as badgeImageOne acts as the back button, and bottomDividerView opens the
        // study overview.
        mDataBinding.badgeImageOne.setOnClickListener { onBackClick(it) }
        mDataBinding.bottomDividerView.setOnClickListener { onStudyOverviewClick(it) }

        // A retry from the load view reloads only the achievements, not the person info.
        loadView?.setReloadListener { achievementVM.loadAchievements() }

        achievementVM.loadPersonInfo()
        achievementVM.loadAchievements()
        achievementVM.achievementsLiveData.observe(this, Observer { result ->
            when (result) {
                is DataResult.Success -> {
                    // A null payload returns before the share fields are touched, so they keep
                    // their earlier values.
                    showAchievements(result.value ?: return@Observer)
                    shareLink = result.value.shareLinkAndroid
                    shareText = result.value.shareText
                }
                else -> {}
            }
        })
        achievementVM.personInfoLiveData.observe(this, Observer { result ->
            when (result) {
                is DataResult.Success -> {
                    personInfo = result.value
                }
                else -> {}
            }
        })
        // The title shows pair.second as the earned count over pair.first as the total; with pair
        // (20, 5) it reads 5 out of 20.
        achievementVM.countLiveData.observe(this, Observer { pair ->
            mDataBinding.titleText.text = "已获得" + pair.second + "/" + pair.first + "个勋章"
        })

        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            onSystemUiVisibilityChanged(visibility)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAchievements(achievements: Achievements) {
        // Only the first entry of each type is used; any later entry with the same type is
        // ignored.
        val growAchievement = achievements.achievementList
            .firstOrNull { it.achievementType == Achievement.Type.GROW.value }
        val studyAchievement = achievements.achievementList
            .firstOrNull { it.achievementType == Achievement.Type.STUDY.value }
        val shownAchievement =
            if (achievementType == Achievement.Type.STUDY.value) studyAchievement else growAchievement
        // With no achievement for the active tab, the grid is hidden and emptied, and the empty
        // group is shown.
        if (shownAchievement == null) {
            mDataBinding.contentGroup.visibility = View.VISIBLE
            mDataBinding.listView.visibility = View.GONE
            adapter?.setAchievements(listOf())
        } else {
            // The grid stays visible even with an empty list, while contentGroup is shown on top
            // of it as the empty state.
            mDataBinding.contentGroup.visibility =
                if (shownAchievement.achievementInfoList.isEmpty()) View.VISIBLE else View.GONE
            mDataBinding.listView.visibility = View.VISIBLE
            adapter?.setAchievements(shownAchievement.achievementInfoList)
        }
        // These listeners are bound again on every load, so each tab switch uses the lists from
        // the latest result. backImage serves as the grow tab and shareImage as the study tab.
        mDataBinding.backImage.setOnClickListener { onGrowTabClick(growAchievement, it) }
        mDataBinding.shareImage.setOnClickListener { onStudyTabClick(studyAchievement, it) }
    }

    @SensorsDataInstrumented
    private fun onGrowTabClick(achievement: Achievement?, view: View) {
        // The click sound and the click tracking both run even when the grow tab is already
        // active; only the re-render is skipped.
        SoundPoolManager.instanceLazy.playSecondSound()
        if (achievementType == Achievement.Type.GROW.value) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // On the grow tab valueText is brown and countText orange; onStudyTabClick swaps these two
        // colors and the tab images.
        achievementType = Achievement.Type.GROW.value
        mDataBinding.backImage.setImageResource(R.mipmap.achievement_background_grow_bg)
        mDataBinding.shareImage.setImageResource(R.mipmap.achievement_study_off_bg)
        mDataBinding.valueText.setTextColor(Color.parseColor("#61472D"))
        mDataBinding.countText.setTextColor(Color.parseColor("#F99309"))
        if (achievement == null) {
            mDataBinding.contentGroup.visibility = View.VISIBLE
            mDataBinding.listView.visibility = View.GONE
        } else {
            mDataBinding.contentGroup.visibility =
                if (achievement.achievementInfoList.isEmpty()) View.VISIBLE else View.GONE
            mDataBinding.listView.visibility = View.VISIBLE
            adapter?.setAchievements(achievement.achievementInfoList)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onStudyTabClick(achievement: Achievement?, view: View) {
        // Mirrors onGrowTabClick: the sound plays and the click is tracked even when the study tab
        // is already active.
        SoundPoolManager.instanceLazy.playSecondSound()
        if (achievementType == Achievement.Type.STUDY.value) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            return
        }
        // Setting the type first means a later showAchievements call renders the study list.
        achievementType = Achievement.Type.STUDY.value
        mDataBinding.backImage.setImageResource(R.mipmap.achievement_background_grow_off_bg)
        mDataBinding.shareImage.setImageResource(R.mipmap.achievement_study_on_bg)
        mDataBinding.countText.setTextColor(Color.parseColor("#61472D"))
        mDataBinding.valueText.setTextColor(Color.parseColor("#F99309"))
        if (achievement == null) {
            mDataBinding.contentGroup.visibility = View.VISIBLE
            mDataBinding.listView.visibility = View.GONE
        } else {
            mDataBinding.contentGroup.visibility =
                if (achievement.achievementInfoList.isEmpty()) View.VISIBLE else View.GONE
            mDataBinding.listView.visibility = View.VISIBLE
            adapter?.setAchievements(achievement.achievementInfoList)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        SoundPoolManager.instanceLazy.playFirstSound()
        // The click is tracked after onBackPressed has been called.
        onBackPressed()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onStudyOverviewClick(view: View) {
        // Taps that UiUtil.isFastClick(2000) reports are dropped without sound, but the click is
        // still tracked.
        if (!UiUtil.isFastClick(2000)) {
            SoundPoolManager.instanceLazy.playSecondSound()
            // Nothing opens until loadPersonInfo has delivered a successful result.
            if (personInfo != null) {
                XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(false)
                    .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                    .asCustom(StudyOverviewPopup(this, personInfo!!)).E()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Builds a fresh popup on every call from the current share link, share text and bitmap, and
     * keeps it after dismissal (isDestroyOnDismiss false). Whenever the popup fires its callback,
     * the item is marked RECEIVED and a new detail popup opens for the same item.
     */
    private fun showMedalDetail(item: AchievementInfo) {
        XPopup.Builder(this).hasShadowBg(false).isDestroyOnDismiss(false)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(MedalDetailPop(this, item, this.shareLink, this.shareText, shareBitmap).apply {
                callback = {
                    item.status = AchievementInfo.Status.RECEIVED.value
                    showMedalDetail(item)
                }
            }).E()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the MusicPlayer held in audioPlayer, which was taken from MusicPlayer.instance.
        audioPlayer.release()
    }

    override fun onResume() {
        super.onResume()
        // Landscape orientation is set again on every resume, not only on first start.
        setSensorLandscape(this)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the screen with no extras; all data is loaded in initData.
            context.startActivity(Intent(context, AchievementActivity::class.java))
        }
    }
}
