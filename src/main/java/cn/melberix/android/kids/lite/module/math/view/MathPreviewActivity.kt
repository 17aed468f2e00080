/*
 * Shows course picture pages in a flip view in landscape, sized to a fixed aspect ratio, with a
 * page counter during flips and a one-time guide overlay. Callers go through launch, which packs
 * the course params, the picture strings and a preview flag into the Intent, and lazy properties
 * read them back later. init builds the flip adapter, sizes the content area, wires the back
 * button and sends a prepareCourse request. onStart checks a stored per-mode flag to decide
 * whether to show the guide, and the activity itself is the flip listener that drives the counter.
 */
package cn.melberix.android.kids.lite.module.math.view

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
import cn.melberix.android.kids.lite.databinding.ActivityMathPreviewBinding
import cn.melberix.android.kids.lite.module.course.adapter.FlipPageAdapter
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.guide.viewmodel.GuideViewModel
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.views.page.FlipView
import com.app.hubert.guide.core.Controller
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MathPreviewActivity : BaseActivity<ActivityMathPreviewBinding, GuideViewModel>(), FlipView.OnFlipListener {

    companion object {
        const val TAG = "CoursePreviewActivity"
        const val KEY_PREVIEW_FIRST = "KEY_PREVIEW_FIRST"
        const val KEY_REVIEW_FIRST = "KEY_REVIEW_FIRST"
        
        /**
         * Width-to-height ratio of the page area: width is computed as height times this value,
         * and height as width divided by it.
         */
        const val ratio = 1.4137f

        @JvmStatic
        fun startActivity(
            context: Context,
            courseDetailParams: CourseDetailParams,
            pics: ArrayList<String>,
            isPreviews1: Boolean
        ) {
            // Passes the same arguments straight to launch.
            launch(context, courseDetailParams, pics, isPreviews1)
        }

        fun launch(
            context: Context,
            courseDetailParams: CourseDetailParams,
            pics: ArrayList<String>,
            isPreview: Boolean
        ) {
            context.startActivity(Intent(context, MathPreviewActivity::class.java).apply {
                putExtra("EXTRA_COURSE_PARAMS", courseDetailParams)
                putStringArrayListExtra("EXTRA_PICS", pics)
                putExtra("EXTRA_IS_PREVIEW", isPreview)
            })
        }
    }

    private val courseParams by lazy {
        intent.getParcelableExtra("EXTRA_COURSE_PARAMS") as CourseDetailParams?
    }
    private val isPreviews by lazy {
        // Defaults to preview mode when the extra is absent, which makes onStart use
        // KEY_PREVIEW_FIRST.
        intent.getBooleanExtra("EXTRA_IS_PREVIEW", true)
    }
    private val pics by lazy {
        intent.getStringArrayListExtra("EXTRA_PICS")
    }

    override fun contentViewId() = R.layout.activity_math_preview

    override fun isStatusBarDarkFont(): Boolean = false

    override fun initViews() {
        setViewModel(GuideViewModel())
    }

    /**
     * Fits the page area into the screen, minus horizontal padding on both sides and the vertical
     * padding, while keeping ratio. For example, with realWidth 1700 and realHeight 980, 980 ×
     * 1.4137 ≈ 1385 fits within 1700, so the else branch sets width 1385 and height 980. If
     * realWidth were 1200, the first branch would set width 1200 and height 1200 / 1.4137 ≈ 848.
     */
    private fun adjustPreviewSize() {
        val screenWidth = ScreenUtils.getScreenWidth(this)
        val screenHeight = ScreenUtils.getScreenHeight(this)
        val paddingH = resources.getDimension(R.dimen.dp_75) * 2
        val paddingV = resources.getDimension(R.dimen.dp_18)
        
        val realWidth = screenWidth - paddingH
        val realHeight = screenHeight - paddingV
        
        val flipScaleWidth = realHeight * ratio
        
        if (flipScaleWidth > realWidth){
            //横向最大
            val constraintSet = ConstraintSet()
            // Cloning from the current layout keeps the child's other constraints, so only its
            // size changes.
            constraintSet.clone(dataBinding.clContent)
            constraintSet.constrainHeight(2131362415, (realWidth / ratio).toInt())
            constraintSet.constrainWidth(2131362415, (realWidth).toInt())
            constraintSet.applyTo(dataBinding.clContent)
        }else{
            //纵向最大
            val constraintSet = ConstraintSet()
            constraintSet.clone(dataBinding.clContent)
            constraintSet.constrainWidth(2131362415, (flipScaleWidth).toInt())
            constraintSet.constrainHeight(2131362415, (realHeight).toInt())
            constraintSet.applyTo(dataBinding.clContent)
        }
    }

    override fun init() {
        try {
            lifecycle.addObserver(SoundPoolManager.instance)
            // Copying into a new list gives the adapter an empty list rather than null when the
            // picture extra is missing.
            val pics1 = mutableListOf<String>()
            if (intent != null) {
                pics?.let { pics1.addAll(it) }
                pics1.let {
                    val flipPageAdapter = FlipPageAdapter(it)
                    dataBinding.flipView.setAdapter(flipPageAdapter)
                    dataBinding.flipView.setOnFlipListener(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.infoObject(TAG, e)
        }

        adjustPreviewSize()

        dataBinding.btnBack.setOnClickListener { finish() }

        // The terms and course IDs are sent as strings, and a null courseParams yields the text
        // "null" for both. subscribe() has no callbacks, so the response is not read here.
        HttpManager.getInstance()
                .getService(MainApi::class.java)
                .prepareCourse(courseParams?.termsId.toString(), courseParams?.courseId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    override fun initEvents() {

    }

    /**
     * Shows the counter with a 1-based page number, so page 0 of 5 reads "1/5".
     */
    override fun onFlipping(page: Int, pageCount: Int) {
        dataBinding.tvPage.apply {
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
            }
            text = String.format("%d/%d", page + 1, pageCount)
        }
    }

    /**
     * Hides the counter once the flip settles, so it is visible only while flipping.
     */
    override fun onFlippedToPage(page: Int, pageCount: Int) {
        dataBinding.tvPage.apply {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When a system UI change clears the fullscreen flag, the immersive bar setup is applied
        // again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                //全屏标志被清除时重新设置沉浸式
                initImmersionBar()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the screen returns to sensor landscape whenever the activity
        // comes back.
        setSensorLandscape(this)
    }

    override fun onStart() {
        super.onStart()
        // Preview and review keep separate flags, so the guide shows once per mode. The flag is
        // written before the guide is shown, so the guide does not reappear even if this showing
        // is cut short. alwaysShow(true) leaves repeat control to this flag.
        val key = if (isPreviews) KEY_PREVIEW_FIRST else KEY_REVIEW_FIRST
        if (!AppPrefs.instance.getBoolean(key, false)) {
            AppPrefs.instance.putBoolean(key, true)
            com.app.hubert.guide.NewbieGuide.with(this)
                    .setLabel("guide1")
                    .alwaysShow(true)
                    .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance()
                            .setLayoutRes(R.layout.fm_guide)
                            .setOnLayoutInflatedListener { view, controller -> showGuideHighlight(view, controller) }
                            .setEverywhereCancelable(false)
                    )
                    .show()
            SoundPoolManager.instance.playDefault(R.raw.sound_guide)
        }
    }

    /**
     * Starts the hint animation 200 ms after the guide layout inflates. Because the page is not
     * cancelable everywhere, a tap on the inflated view is what cancels the animation and removes
     * the guide through the controller, when one is given.
     */
    private fun showGuideHighlight(view: View, controller: Controller?) {
        view.apply {
            val mathIv = this.findViewById<ImageView>(R.id.iv_guide_math)
            val anim = AnimationUtils.loadAnimation(this@MathPreviewActivity, R.anim.anim_left_right)
            mathIv.postDelayed({ mathIv.startAnimation(anim) }, 200)
            setOnClickListener {
                anim.cancel()
                controller?.remove()
            }
        }
    }
}
