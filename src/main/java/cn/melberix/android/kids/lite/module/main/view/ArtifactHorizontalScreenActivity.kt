/*
 * Landscape activity that hosts the artifact pages and sizes its back button from the real screen
 * size. It detects the soft keyboard by watching the window's visible height on every layout pass,
 * and routes touches from the content layout to whichever page fragment is current. showInput
 * opens the name-edit popup and then hides the keyboard after a delay. The layout listener sets
 * inputShowing when the keyboard opens and dismisses the popup when it closes. While inputShowing
 * is true, onTouch stops forwarding down events to the fragments.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.CourseApiProvider
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.databinding.ActivityArtifactHorizontalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.view.WorkNameEditPopup
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.utils.setSensorLandscape
import cn.melberix.android.kids.lite.views.SimpleConstraintLayout
import kotlinx.coroutines.launch

@Suppress("unused", "DEPRECATION")
class ArtifactHorizontalScreenActivity : BaseActivity2<ActivityArtifactHorizontalScreenBinding, ArtifactViewModel>(),
    SimpleConstraintLayout.OnTouchListener {
    /**
     * The popup is built on first access, after the activity exists; helper only returns this lazy
     * instance.
     */
    private val helperLazy by lazy {
        WorkNameEditPopup(this)
    }
    private val helper:WorkNameEditPopup
        get() {
            return helperLazy
        }
    /**
     * Real display size in pixels, filled in initData and used to scale the back button's size and
     * margins.
     */
    var widthSpace:Int = 0
    var heightSpace:Int = 0
    /**
     * 上一次窗口大小
     */
    private var lastWindowHeight = 0
    /**
     * Work and holder from the last showInput call; they are only stored here.
     */
    private var worksRecord: WorksRB? = null
    private var viewHolder: RecyclerView.ViewHolder?=null
    override fun initData() {
        super.initData()

        // When the fullscreen flag is cleared, for example because the system bars reappeared,
        // immersive mode is applied again.
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                initImmersionBar()
            }
        }

        if (DeviceUtils.isTablet(this)) {
            ImageLoader2.loadResourceImage(mDataBinding.frameImage, R.drawable.camera_tablet)
        } else {
            ImageLoader2.loadResourceImage(mDataBinding.frameImage, R.drawable.camera_phone)
        }
        ImageLoader2.loadResourceImage(mDataBinding.backgroundImage, R.drawable.btn_back)

        var point: Point = Point()
        // getRealSize includes the areas taken by system bars, so the scaling below uses the full
        // physical screen.
        windowManager.defaultDisplay.getRealSize(point)
        widthSpace = point.x
        heightSpace = point.y
        var compare = if (widthSpace*(375.0f/812.0f) < (heightSpace.toFloat())) -1 else if (widthSpace*(375.0f/812.0f) == (heightSpace.toFloat())) 0 else 1
        // Runs on the first layout pass only, because it removes itself at the end. On a phone
        // 2436x1125 the width is 2436*64/812 = 192, the height 192*41/64 = 123, the left margin 48
        // and the top margin 1125*10/375 = 30.
        mDataBinding.backgroundImage.viewTreeObserver.addOnGlobalLayoutListener(@SuppressLint("NewApi")object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val backImageLayoutParams = mDataBinding.backgroundImage.layoutParams as ViewGroup.MarginLayoutParams
                if (DeviceUtils.isTablet(this@ArtifactHorizontalScreenActivity)) {
                    // On a tablet 1366 wide the width is 1366*64/683 = 128, so the height becomes
                    // 82 and the left margin 32.
                    backImageLayoutParams.width = (widthSpace*(64.0f/683.0f)).toInt()
                    backImageLayoutParams.height = ((backImageLayoutParams.width)*(41.0f/64.0f)).toInt()
                    backImageLayoutParams.topMargin = (heightSpace*(30.0f/1024.0f)).toInt()
                    backImageLayoutParams.leftMargin = (widthSpace*(16.0f/683.0f)).toInt()
                }
                else {
                    backImageLayoutParams.width = (widthSpace*(64.0f/812.0f)).toInt()
                    backImageLayoutParams.height = ((backImageLayoutParams.width)*(41.0f/64.0f)).toInt()
                    backImageLayoutParams.topMargin = (heightSpace*(10.0f/375.0f)).toInt()
                    backImageLayoutParams.leftMargin = (widthSpace*(16.0f/812.0f)).toInt()
                }
                mDataBinding.backgroundImage.layoutParams = backImageLayoutParams
                mDataBinding.backgroundImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })


        mDataBinding.backgroundImage.setOnClickListener {
            SoundPoolManager.getInstanceLazy().playFirstSound()
            finish()
        }
        // Touches on the content layout are delivered to onTouch below.
        mDataBinding.contentLayout.onTouchCallback = this
        mDataBinding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // If the request throws, the error is only printed and the stored VIP flag stays as it
        // was.
        lifecycleScope.launch {
            try {
                val contentTypes = CourseApiProvider.getService().getContentTypes()
                AppPrefs.instance.setBeVip(contentTypes.any { it.wasPay })
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }
    }
    /**
     * Runs on every layout pass of the content layout. A pass while the popup is editable switches
     * editing off and reopens the keyboard 200 ms later. It then compares the visible frame height
     * with the previous one to infer whether the keyboard opened or closed.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (helper.getEditable()) {
            helper.setEditable(false)
            mDataBinding.contentLayout.postDelayed(::restoreFocusDelayed, 200)
        }
        // 判断窗口可见区域大小
        val visibleDisplayFrameRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(visibleDisplayFrameRect)

        fun keyBoardShow(rootInvisibleHeight:Int){
            Log.d("ArtifactActivity", "键盘显示了------>")
            inputShowing = true
            lastWindowHeight = rootInvisibleHeight
        }
        fun keyBoardHide(rootInvisibleHeight:Int){
            Log.d("ArtifactActivity", "键盘隐藏了------> ")
            inputShowing = false
            lastWindowHeight = rootInvisibleHeight

            // Closing the keyboard also closes the name-edit popup.
            if (helper.isShowing()) {
                helper.dismiss()
            }
        }
        //如果上次为0，说明这是第一次键盘没显示，没必要判断大小，直接复值即可
        val rootInvisibleHeight = visibleDisplayFrameRect.height()
        if (lastWindowHeight == 0) {
            lastWindowHeight = rootInvisibleHeight
            return@OnGlobalLayoutListener
        }
        //两次窗口高度相同，说明键盘状态没变化，不予处理
        if (lastWindowHeight == rootInvisibleHeight) {
            return@OnGlobalLayoutListener
        }
        //判断当前窗口是键盘显示还是键盘隐藏
        if (lastWindowHeight - rootInvisibleHeight > 200) {
            keyBoardShow(rootInvisibleHeight)
        } else if (rootInvisibleHeight - lastWindowHeight > 200) {
            keyBoardHide(rootInvisibleHeight)
        }

    }

    /**
     * Posted with a 200 ms delay from the layout listener, so the keyboard opens after the current
     * layout settles.
     */
    private fun restoreFocusDelayed() {
        KeyboardUtils.showKeyboard(mDataBinding.contentLayout)
    }
    private fun clearFocusDelayed(){
        KeyboardUtils.hideKeyboard(mDataBinding.contentLayout)
    }
    /**
     * Hides the keyboard 200 ms later rather than at once.
     */
    fun closeInput(){
        Log.d("ArtifactActivity", "closeInput: 关闭键盘------>")
        mDataBinding.contentLayout.postDelayed(::clearFocusDelayed,200)
    }
    private fun restoreFocus() {
        KeyboardUtils.showKeyboard(mDataBinding.contentLayout)
    }
    /**
     * Set only by the layout listener's keyboard detection; onTouch reads it.
     */
    private var inputShowing = false
    @SuppressLint("NewApi")
    @Suppress("unused")
    fun showInput(work: WorksRB?, holder: RecyclerView.ViewHolder?){
        helper.setEditable(false)
        worksRecord = work
        viewHolder = holder

        helper.showAt(mDataBinding.contentLayout, 0, work, holder)

        mDataBinding.contentLayout.postDelayed(::clearFocusDelayed, 200)

    }

    /**
     * The layout listener is removed here because it was added to the content layout's tree
     * observer in initData.
     */
    override fun onDestroy() {
        BatchUploader.release()
        mDataBinding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        // Landscape orientation is applied again on every resume.
        setSensorLandscape(this)
    }
/**
 * Only ACTION_DOWN is examined; every other action returns false. A down event inside the back
 * button's screen bounds (edges inclusive) returns false. pageType 0 goes to the free-create page
 * and 1 to the course page. Any other pageType, or a different fragment in the container, returns
 * false.
 */
override fun onTouch(ev: MotionEvent?): Boolean {
    if (ev?.action == MotionEvent.ACTION_DOWN) {
        if (inputShowing) {
            // While the keyboard is up, the event goes to the activity's own onTouchEvent instead
            // of the page fragments.
            return super.onTouchEvent(ev)
        }
        val touchX = ev.rawX
        val touchY = ev.rawY
        val frameContainLocation = IntArray(2)
        mDataBinding.backgroundImage.getLocationOnScreen(frameContainLocation)
        val frameContainX = frameContainLocation[0]
        val frameContainY = frameContainLocation[1]
        val backgroundImageWidth = mDataBinding.backgroundImage.measuredWidth
        val backgroundImage = mDataBinding.backgroundImage.measuredHeight
        val frameContainRight = frameContainX + backgroundImageWidth
        val backgroundImageBottom = frameContainY + backgroundImage
        if (touchY >= frameContainY && touchY <= backgroundImageBottom && touchX >= frameContainX && touchX <= frameContainRight) {
            // 不传给子view并且自己也不消化掉

            return false
        }
        val containerFragment = supportFragmentManager.findFragmentById(R.id.container_fragment)
        if (containerFragment is ArtifactHorizontalScreenViewPagerFragment) {
            when (mViewModel.pageType) {
                0 -> {
                    return containerFragment.freeCreateFragment.handleTouch(ev)
                }

                1 -> {
                    return containerFragment.courseFragment.handleTouchEvent(ev)
                }
            }
        }
    }
    return false
}


    override fun isLightStatusBarMode(): Boolean {
        return false
    }

    override fun createViewModel(): ArtifactViewModel {
        // The application instance is force-unwrapped, so a null from KidsApplicationLike.get()
        // throws here.
        val factory = SavedStateViewModelFactory(KidsApplicationLike.get()!!, this)
        return ViewModelProvider(this, factory).get(ArtifactViewModel::class.java)
    }

    override fun contentViewId(): Int {
        return R.layout.activity_artifact_horizontal_screen
    }

    companion object {

        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context, ArtifactHorizontalScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

    }

}
