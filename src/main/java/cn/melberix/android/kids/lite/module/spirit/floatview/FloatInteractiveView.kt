/*
 * A floating sprite view inflated into this ConstraintLayout. Its text panel, picture panel,
 * choice images, slide hint and code_egg_into button turn taps into a sound, visibility changes,
 * OnFloatStateListener callbacks and route openings. The strategy, trigger type and interaction
 * are read from FloatViewManager through getters on each use, so taps act on the current strategy
 * rather than the one present when the view was created. A mirror flag from the XML attributes
 * flips the view once at construction and is passed on when the slide hint is tapped. The width
 * getters give the owner dimension sizes for placing the view and its panels.
 */
package cn.melberix.android.kids.lite.module.spirit.floatview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.AppContextHolder
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.spirit.ActivatedStrategy
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager
import cn.melberix.android.kids.lite.module.spirit.InteractiveConfig
import cn.melberix.android.kids.lite.module.spirit.StrategyConfig
import cn.melberix.android.kids.lite.routeUrl
import com.bumptech.glide.Glide

class FloatInteractiveView(
    context: Context,
    val attrs: AttributeSet
) : ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Optional. With no listener set, taps still play the sound, hide views and open routes.
     */
    private var listener: OnFloatStateListener? = null

    // The strategy on show and its interaction, as FloatViewManager holds them.
    private val interactiveConfig: InteractiveConfig? get() = FloatViewManager.interactiveConfig
    /**
     * Returns 0 when no strategy is active.
     */
    private val triggerType get() = FloatViewManager.activatedStrategy?.triggerType ?: 0
    private val activatedStrategy: ActivatedStrategy? get() = FloatViewManager.activatedStrategy

    // "1" mirrors the view horizontally
    private var mirrorFlag = "0"

    init {
        // Inflation must come before the attribute step, because that step looks up the inflated
        // text views.
        LayoutInflater.from(context)
            .inflate(2131558649, this, true)
        applyStyledAttributes()
        initHook()
        bindClickListeners()
    }

    /**
     * Reads index 0 of the FloatInteractiveView styleable, and a missing value counts as "0". For
     * "1" the whole view is flipped, and the two text views are flipped again so the double flip
     * leaves their text readable. The TypedArray is recycled once read.
     */
    private fun applyStyledAttributes() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatInteractiveView)
        mirrorFlag = typedArray.getString(0) ?: "0"
        if (mirrorFlag == "1") {
            this.scaleX = -1.0f
            findViewById<FontTextView>(R.id.tv_text_dialog_des).scaleX = -1.0f
            findViewById<FontTextView>(R.id.pic_dialog_text_des).scaleX = -1.0f
        }
        typedArray.recycle()
    }

    private fun initHook() {
    }

    /**
     * Every one of these views must exist in the inflated layout, because each findViewById result
     * is used directly without a null check.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.iv_slide_hint).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_text_dialog_bg).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_text_dialog_close).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pic_dialog_bg).setOnClickListener(this)
        findViewById<FontTextView>(R.id.pic_dialog_text_des).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pic_dialog_close).setOnClickListener(this)
        findViewById<FontTextView>(R.id.text_dialog_text_look).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_chose_top).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_chose_bottom).setOnClickListener(this)
        findViewById<ImageView>(R.id.code_egg_into).setOnClickListener(this)
    }

    val textDialogWidth: Int
        get() = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_177)

    val picDialogWith: Int
        get() = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_106)

    val codeEggWidth: Int
        get() = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_60)

    /**
     * Returns 0 while the slide hint is hidden, so callers can add it to offsets without checking
     * visibility.
     */
    val hintViewWidth: Int
        get() {
            var width = 0
            val sp = findViewById<ImageView>(R.id.iv_slide_hint)
            if (sp.visibility == VISIBLE) {
                width = hintWidth
            }
            return width
        }

    val hintWidth: Int
        get() = AppContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dp_40)

    /**
     * Every branch plays the same sound first or alongside its action; ids not listed here do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Closing the picture panel reports a close and then a hide, and hides this whole view
            // together with the slide hint.
            R.id.iv_pic_dialog_close -> {
                listener?.onCloseFloat(true)
                listener?.onFloatHidden()
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                this.visibility = GONE
                val sp = findViewById<ImageView>(R.id.iv_slide_hint)
                sp.visibility = GONE
            }

            // Hides only the text panel's background and reports a dismissal. A STUDY trigger then
            // opens the course list from the class reminder; any other trigger opens the first
            // resource's route.
            R.id.text_dialog_text_look -> {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                val view = findViewById<ImageView>(R.id.iv_text_dialog_bg)
                view.visibility = GONE
                listener?.onPanelDismiss()
                if (this.triggerType == StrategyConfig.TriggerType.STUDY.value) {
                    openCourseList()
                } else {
                    openFirstRoute()
                }
            }

            // Both choices hide the picture group; the top one opens the first resource's route
            // and the bottom one opens the second.
            R.id.iv_chose_top -> {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                val group = findViewById<Group>(R.id.pic_dialog_group)
                group.visibility = GONE
                openFirstRoute()
            }

            R.id.iv_chose_bottom -> {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                val group = findViewById<Group>(R.id.pic_dialog_group)
                group.visibility = GONE
                openSecondRoute()
            }

            // Hides everything as the close buttons do, but reports onPanelDismiss instead of
            // onFloatHidden, then navigates the same way as the text panel's look button.
            R.id.pic_dialog_text_des -> {
                listener?.onCloseFloat(true)
                listener?.onPanelDismiss()
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                val group = findViewById<Group>(R.id.pic_dialog_group)
                group.visibility = GONE
                this.visibility = GONE
                val sp = findViewById<ImageView>(R.id.iv_slide_hint)
                sp.visibility = GONE
                if (this.triggerType == StrategyConfig.TriggerType.STUDY.value) {
                    openCourseList()
                } else {
                    openFirstRoute()
                }
            }

            R.id.iv_text_dialog_close -> {
                listener?.onCloseFloat(true)
                listener?.onFloatHidden()
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                this.visibility = GONE
                val sp = findViewById<ImageView>(R.id.iv_slide_hint)
                sp.visibility = GONE
            }

            // Changes no visibility and passes the mirror flag on, so the listener can tell a
            // mirrored view from an unmirrored one.
            R.id.iv_slide_hint -> {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                listener?.onRouteChosen(mirrorFlag)
            }

            // Hides only this button before routing to the first resource.
            R.id.code_egg_into -> {
                SoundPoolManager.instanceLazy.playDefault(2131755011)
                val view = findViewById<ImageView>(R.id.code_egg_into)
                view.visibility = GONE
                Log.d("FloatLeftView", "onClick: 源码精灵------>")
                // With no resource the route is null and nothing opens.
                val routerUrl = interactiveConfig?.interactiveResources?.getOrNull(0)?.router
                routeUrl(this.context, routerUrl)
            }
        }
    }

    private fun openFirstRoute() {
        // getOrNull makes an empty or missing resource list yield null instead of throwing.
        val routerUrl = interactiveConfig?.interactiveResources?.getOrNull(0)?.router
        Log.d("FloatLeftView", "onClick: 界面的路由------>$routerUrl")
        routeUrl(this.context, routerUrl)
    }

    private fun openSecondRoute() {
        // With fewer than two resources the route is null and nothing opens.
        val routerUrl = interactiveConfig?.interactiveResources?.getOrNull(1)?.router
        Log.d("FloatLeftView", "onClick: 界面的路由------>$routerUrl")
        routeUrl(this.context, routerUrl)
    }

    /**
     * Does nothing unless the active strategy has a class reminder. Its four fields are placed
     * into a query-style scheme; for example, package 5, term 2, content type 1 and course 9 give
     * router=course_list&package_id=5&term_id=2&content_type=1&course_id=9.
     */
    private fun openCourseList() {
        val reminder = activatedStrategy?.attendClassReminder
        if (reminder != null) {
            val packageId = reminder.packageId
            val contentType = reminder.contentType
            val courseId = reminder.courseId
            val termId = reminder.termId
            val scheme =
                "router=course_list&package_id=$packageId&term_id=$termId&content_type=$contentType&course_id=$courseId"
            CourseIslandActivity.startCourseIsland(context, scheme)
        }
    }

    /**
     * The cast requires the view's context to be an Activity. Loading is skipped once that
     * activity is destroyed, because Glide rejects loads for a destroyed activity. The placeholder
     * shows until the image arrives.
     */
    private fun setSlideRes(url: String?) {
        if (!(this.context as Activity).isDestroyed) {
            val options = Glide.with(this.context).load(url)
                .placeholder(2131231411)
            options.into(findViewById(R.id.iv_slide_hint) as ImageView)
        }
    }

    fun setOnFloatStateListener(onFloatStateListener: OnFloatStateListener) {
        this.listener = onFloatStateListener
    }

    companion object

    /**
     * Callbacks the owner receives. Every call in this class passes true to onCloseFloat.
     */
    interface OnFloatStateListener {

        fun onCloseFloat(isClose: Boolean)

        fun onRouteChosen(mirrorFlag: String)

        fun onFloatHidden()

        fun onPanelDismiss()
    }
}
