/*
 * Shows a course's preview images full-screen in a page-flip view, and is started through
 * startActivity with a CourseDetail parcelable as an extra. init builds the flip adapter from the
 * detail's preview URLs and sizes the flip view to a fixed aspect ratio inside the screen. It then
 * posts a PreviewEvent on the default EventBus and sends a prepareCourse request whose result is
 * not used. The activity is also the flip listener, showing a page counter while a flip is under
 * way and hiding it when the flip ends. onStart shows a hand-animation guide only while a stored
 * boolean is still unset.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.databinding.ActivityCoursePreviewBinding
import cn.melberix.android.kids.lite.module.course.adapter.FlipPageAdapter
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.guide.viewmodel.GuideViewModel
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.views.page.FlipView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * 全屏课程预览，加载预览图片，翻页切换。
 */
class CoursePreviewActivity : BaseActivity<ActivityCoursePreviewBinding, GuideViewModel>(), FlipView.OnFlipListener {
    val TAG: String = "CoursePreviewActivity"

    companion object {
        /**
         * Width-to-height ratio kept for the flip view; adjustCardSize fits a box of this shape
         * into the available screen area.
         */
        const val ratio = 1.4137f

        @JvmStatic
        fun startActivity(context: Context, courseDetail: CourseDetail) {
            val intent = Intent(context, CoursePreviewActivity::class.java).apply {
                // The key must match the one courseDetail reads back below.
                putExtra("courseDetail", courseDetail)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Read on first use in init; it is null if the extra is absent, which leaves the adapter empty
     * and turns both request ids into the string "null".
     */
    private val courseDetail by lazy { intent.getParcelableExtra<CourseDetail>("courseDetail") }

    override fun initViews() {
        viewModel = GuideViewModel()
    }

    override fun init() {
        try {
            // Registers SoundPoolManager.instanceLazy as an observer of this activity's lifecycle.
            lifecycle.addObserver(SoundPoolManager.instanceLazy)
            val imageUrls = ArrayList<String>()
            if (intent != null) {
                courseDetail?.preview?.apply {
                    // A missing preview or missing prepareUrls simply leaves the URL list empty.
                    this.prepareUrls?.let { imageUrls.addAll(it) }
                }
                val viewPagerFlipAdapter = FlipPageAdapter(imageUrls)
                dataBinding.flipView.setAdapter(viewPagerFlipAdapter)
                dataBinding.flipView.setOnFlipListener(this)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Failures while building the adapter are logged and swallowed, so sizing, the back
            // button, the event and the request below still run.
            LogHelper.infoObject(TAG, e)
        }
        adjustCardSize()
        dataBinding.ivBack.setOnClickListener {
            finish()
        }
        EventBus.getDefault().post(PreviewEvent())
        val api = HttpManager.getInstance().getService(MainApi::class.java)
        val cid = courseDetail?.course?.termId.toString()
        val kid = courseDetail?.course?.id.toString()
        // Subscribed with no callbacks, so the response is discarded.
        api.prepareCourse(cid,kid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null) {
            val decorView = window.decorView
            // Whenever the system UI leaves fullscreen, meaning the FULLSCREEN bit is cleared,
            // initImmersionBar is called again.
            decorView?.setOnSystemUiVisibilityChangeListener {
                val flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                if (it and flags == 0) {
                    initImmersionBar()
                }
            }
        }
    }

    override fun initEvents() {
    }

    override fun contentViewId(): Int {
        return R.layout.activity_course_preview
    }

    /**
     * The available area is the screen width minus dp_75 on each side and the screen height minus
     * dp_18, and the narrower side sets the size. Example: with 1800 by 1400 available, 1400 ×
     * 1.4137 ≈ 1979 is more than 1800, so the view becomes 1800 wide and 1800 / 1.4137 ≈ 1273
     * high.
     */
    private fun adjustCardSize() {
        val parentWidth = ScreenUtils.getScreenWidth(this)
        val parentHeight = ScreenUtils.getScreenHeight(this)
        val width = parentWidth - 2 * resources.getDimension(im.zego.videocapture.R.dimen.dp_75)
        val height = parentHeight - resources.getDimension(im.zego.videocapture.R.dimen.dp_18)
        if (height * ratio > width) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(dataBinding.rootLayout)
            constraintSet.constrainHeight(R.id.fv_previews, (width / ratio).toInt())
            constraintSet.constrainWidth(R.id.fv_previews, width.toInt())
            constraintSet.applyTo(dataBinding.rootLayout)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(dataBinding.rootLayout)
            constraintSet.constrainWidth(R.id.fv_previews, (height * ratio).toInt())
            constraintSet.constrainHeight(R.id.fv_previews, height.toInt())
            constraintSet.applyTo(dataBinding.rootLayout)
        }
    }

    /**
     * Hides the counter once a flip settles; onFlipping shows it again during the next flip.
     */
    override fun onFlippedToPage(position: Int, count: Int) {
        if (dataBinding.tvTips.visibility == View.VISIBLE) {
            dataBinding.tvTips.visibility = View.GONE
        }
    }

    override fun onFlipping(position: Int, count: Int) {
        if (dataBinding.tvTips.visibility == View.GONE) {
            dataBinding.tvTips.visibility = View.VISIBLE
        }
        // position is zero-based, so position 0 of 5 pages shows "1/5".
        val currentPage = position + 1
        dataBinding.tvTips.text = String.format("%d/%d", currentPage, count)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the orientation is set again after returning from other
        // screens.
        setSensorLandscape(this)
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        // The flag is stored before the guide is shown, so the guide appears at most once for each
        // stored preference. alwaysShow(true) leaves this preference as the only gate.
        if (!AppPrefs.getBoolean("enter_preview_first_time", false)) {
            AppPrefs.putBoolean("enter_preview_first_time", true)
            NewbieGuide.with(this)
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(
                    GuidePage.newInstance()
                        .setLayoutRes(R.layout.guide_preview_flip)
                        .setOnLayoutInflatedListener { t, controller ->
                            val imageView = t.findViewById<ImageView>(R.id.iv_hand)
                            val animation = AnimationUtils.loadAnimation(this, R.anim.guide_preview_flip)
                            // The hand animation starts 200 ms after the guide layout is inflated.
                            imageView.postDelayed({
                                imageView.startAnimation(animation)
                            }, 200)
                            // Because setEverywhereCancelable is false, this click on the guide
                            // layout is what cancels the animation and removes the guide.
                            t.setOnClickListener {
                                animation.cancel()
                                controller?.remove()
                            }
                        }
                        .setEverywhereCancelable(false)
                )
                .show()
        }
    }
}
