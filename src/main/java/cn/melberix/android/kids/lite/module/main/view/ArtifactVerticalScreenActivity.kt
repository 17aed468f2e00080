/*
 * Hosts a pager fragment and manages a name-editing popup and the soft keyboard on a single
 * container view. Touch-downs reported by the container go to the free or course page fragment,
 * depending on the view model's pageType. A global layout listener compares the visible window
 * height between passes to decide whether the keyboard is up, and stores the result in
 * isInputVisible. The touch routing reads that flag. showInput opens the popup and then requests
 * the keyboard, and closeInput hides it again. On init, a network call sets the VIP preference.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.CourseApiProvider
import cn.melberix.android.kids.lite.databinding.ActivityArtifactVerticalScreenBinding
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.view.WorkNameEditPopup
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactViewModel
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.views.SimpleConstraintLayout
import kotlinx.coroutines.launch

class ArtifactVerticalScreenActivity : BaseActivity2<ActivityArtifactVerticalScreenBinding,ArtifactViewModel>(),
    SimpleConstraintLayout.OnTouchListener{

    private var artifactWork: WorksRB? = null
    private var itemViewHolder: RecyclerView.ViewHolder? = null
    private val inputHelper by lazy { WorkNameEditPopup(this) }

    /**
     * Kept in a field so the same listener instance can be removed in onDestroy; a new lambda
     * there would not match the registered one.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
    /**
     * Zero means no height has been measured yet, so the first layout pass only records a
     * baseline.
     */
    private var lastVisibleHeight = 0

    //输入框是否弹出
    private var isInputVisible = false

    override fun contentViewId(): Int {
        return R.layout.activity_artifact_vertical_screen
    }

    override fun createViewModel(): ArtifactViewModel {
        return ViewModelProvider(this, SavedStateViewModelFactory(KidsApplicationLike.get()!!, this))[ArtifactViewModel::class.java]
    }

    override fun initData() {
        super.initData()
        mDataBinding.container.onTouchCallback = this
        // Registered here and removed in onDestroy, so the listener lives exactly as long as the
        // activity.
        mDataBinding.container.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        lifecycleScope.launch {
            try {
                // If the request throws, the stack trace is printed and the stored VIP flag stays
                // as it was. An empty list makes any() false, which stores non-VIP.
                val gotoPayTypes = CourseApiProvider.getService().getContentTypes()
                // 任一课程类型已付费即视为会员
                val isVip = gotoPayTypes.any {
                    it.wasPay
                }
                AppPrefs.setBeVip(isVip)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        BatchUploader.release()
        mDataBinding.container.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        super.onDestroy()
    }

    /**
     * Only ACTION_DOWN is routed. A null event, any other action, a different fragment, or a
     * pageType other than 0 or 1 returns false. While the keyboard is up, the event goes to the
     * activity's default onTouchEvent instead.
     */
    override fun onTouch(event: MotionEvent?):Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (isInputVisible) {
                return super.onTouchEvent(event)
            }
            val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)
            if(fragment is ArtifactVerticalScreenViewPagerFragment){
                when(mViewModel.pageType){
                    0 -> {
                        return fragment.freeFragment.handleTouchEvent(event)
                    }
                    1 -> {
                        return fragment.courseFragment.handleTouchEvent(event)
                    }
                }
            }

        }
        return false
    }

    private fun onGlobalLayout() {
        // While the popup is marked editable, any layout pass clears that mark and hides the
        // keyboard 200 ms later.
        if (inputHelper.getEditable()) {
            inputHelper.setEditable(false)
            mDataBinding.container.postDelayed({ hideSoftKeyboardDelayed() }, 200L)
        }
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        val visibleHeight = r.height()
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight
            return
        }
        // The baseline changes only when the difference exceeds 200 px. For example, with a 1800
        // baseline, 1700 is ignored and later passes are still compared against 1800, while 1100
        // marks the keyboard shown and becomes the new baseline.
        if (lastVisibleHeight == visibleHeight) {
            return
        }
        if (lastVisibleHeight - visibleHeight > 200) {
            Log.d(TAG, "键盘显示了------>")
            isInputVisible = true
            lastVisibleHeight = visibleHeight
        } else if (visibleHeight - lastVisibleHeight > 200) {
            Log.d(TAG, "键盘隐藏了------> ")
            isInputVisible = false
            lastVisibleHeight = visibleHeight
            // Once the keyboard is judged hidden, the popup is closed as well.
            if (inputHelper.isShowing()) {
                inputHelper.dismiss()
            }
        }
    }

    fun showInput(work: WorksRB?, holder: RecyclerView.ViewHolder?){
        // Clearing the editable mark first keeps onGlobalLayout from hiding the keyboard during
        // the layout passes the popup triggers.
        inputHelper.setEditable(false)
        artifactWork = work
        itemViewHolder = holder
        inputHelper.showAt(mDataBinding.container,0, work, holder)
        // The keyboard request is posted 200 ms after the popup is shown, not made immediately.
        mDataBinding.container.postDelayed({ showSoftKeyboard() }, 200L)
    }

    // 显示键盘
    private fun showSoftKeyboard() {
        KeyboardUtils.showKeyboard(mDataBinding.container)
    }

    // 隐藏键盘
    private fun hideSoftKeyboard() {
        KeyboardUtils.hideKeyboard(mDataBinding.container)
    }
    private fun hideSoftKeyboardDelayed() {
        KeyboardUtils.hideKeyboard(mDataBinding.container)
    }

    fun closeInput() {
        Log.d(TAG, "closeInput: 关闭键盘------>")
        // Hiding is posted with the same 200 ms delay used when showing.
        mDataBinding.container.postDelayed({ hideSoftKeyboard() }, 200L)
    }

    companion object {

        private const val TAG = "ArtifactActivity"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ArtifactVerticalScreenActivity::class.java))
        }

    }
}
