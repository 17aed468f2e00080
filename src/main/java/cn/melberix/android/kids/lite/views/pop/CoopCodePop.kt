/*
 * Shows a full-screen popup where the user types a four-digit cooperation code on an on-screen
 * keypad and has the server check it. Keypad taps feed CoopCodeInputLayout, and when the fourth
 * digit arrives, verifyCoopCode clears the input, shows the loading state and posts a delayed
 * permission request. The shared status field is set before every updateStatusView call, which
 * hides the input, progress, success and error views and then shows the ones for that state. On
 * success a Lottie animation plays, and its end opens CoopIDEActivity with the response data
 * unless the close button was tapped first.
 */
package cn.melberix.android.kids.lite.views.pop

import cn.melberix.android.kids.lite.utils.EventTracker
import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import im.zego.videocapture.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.api.rx.RxSchedulers
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.http.response.HttpResponseObserver
import cn.melberix.android.kids.lite.module.course.model.CoopCodeReponse
import cn.melberix.android.kids.lite.module.ide.view.CoopIDEActivity

import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
open class CoopCodePop(val activity: Context) : FullScreenPopupView(activity), View.OnClickListener {

    val STATUS_IDLE = 0
    val STATUS_ERROR = 1
    val STATUS_SUCCESS = 2
    val STATUS_LOADING = 3
    val STATUS_TIME_OUT = 4
    val STATUS_NET_ERROR = 5

    /**
     * Holds one of the STATUS_ constants and picks which views updateStatusView shows.
     */
    var status = STATUS_IDLE
    var tvDel: ImageView? = null
    var ivClose: View? = null
    var clKeyboard: ConstraintLayout? = null
    var inputLayout: CoopCodeInputLayout? = null
    var progressBar: ProgressBar? = null
    var tvErrorNotice: FontTextView? = null
    var ivSuccess: LottieAnimationView? = null
    var tvTitle: FontTextView? = null

    /**
     * Pending delayed request, or null once it has started running; onDismiss removes it so a
     * dismissed popup does not send the request.
     */
    var checkRunnable: Runnable? = null

    /**
     * Last response that passed the success check. It is cleared on any failure and read for the
     * tracked teacher id and for opening the IDE.
     */
    var data: CoopCodeReponse? = null
    /**
     * Set by the close button so the success animation's end does not open the IDE after
     * dismissal.
     */
    var isClose = false
    /**
     * Code most recently sent for checking; it is reported with every tracking event.
     */
    var coopCode = 0

    var viewTop: View? = null

    protected override fun getImplLayoutId(): Int {
        return R.layout.layout_coop_code
    }

    protected override fun onCreate() {
        super.onCreate()
        bindViews()
    }

    override fun onDismiss() {
        super.onDismiss()
        removeCallbacks(checkRunnable)
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackPageView("协作码验证页", 0, 0, null)
    }

    /**
     * The keyboard is 323x314, with width = screen width minus dp_70 and height scaled to match.
     * requireHeight is how far the keyboard, placed below top (dp_280), would extend past the
     * screen bottom plus a dp_10 gap. For example, with width 1080, dp_70 210, top 840, height
     * 1600 and dp_10 30, keyHeight is 845 and requireHeight is 115. Then margin = (1080 -
     * 730*323/314)/2 = (1080 - 750)/2 = 165, using integer division, applied equally to both sides
     * of viewTop.
     */
    private fun adjustMargins() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val screenHeight = ScreenUtils.getScreenHeight(context)
        //cl_keyboard(323 x 314)
        val keyWidth = screenWidth - context.resources.getDimensionPixelOffset(R.dimen.dp_70)
        val keyHeight = keyWidth * 314 / 323
        val top = context.resources.getDimensionPixelOffset(R.dimen.dp_280)
        val requireHeight =
            top + keyHeight -
                    screenHeight + context.resources.getDimensionPixelOffset(R.dimen.dp_10)
        if (requireHeight > 0) { //存在超出即需要调整
            val topLayoutParams = viewTop?.layoutParams as ConstraintLayout.LayoutParams
            val margin = (screenWidth - (keyHeight - requireHeight) * 323 / 314) / 2
            topLayoutParams.marginStart = margin
            topLayoutParams.marginEnd = margin
        }
    }

    /**
     * Every view except the keyboard is looked up inside cl_top. adjustMargins runs last because
     * it needs viewTop's layout params.
     */
    private fun bindViews() {
        clKeyboard = findViewById(R.id.cl_keyboard)
        viewTop = findViewById(R.id.cl_top)
        ivClose = viewTop?.findViewById(R.id.iv_dialog_common_close)
        progressBar = viewTop?.findViewById(R.id.progressbar)
        inputLayout = viewTop?.findViewById(R.id.coop_code_input)
        tvErrorNotice = viewTop?.findViewById(R.id.tv_error_notice)
        ivSuccess = viewTop?.findViewById(R.id.iv_success)
        tvTitle = viewTop?.findViewById(R.id.tv_title)

        // Each direct child of the keyboard layout gets this popup as click listener, and onClick
        // tells them apart by id.
        clKeyboard?.children?.toList()!!.forEach {
            it.setOnClickListener(this)
        }
        ivClose?.setOnClickListener(this)

        adjustMargins()
    }

    /**
     * Clears the input first, so the next taps start a new code whatever the result. When offline
     * it shows the network notice and sends nothing.
     */
    fun verifyCoopCode(id: Int) {
        inputLayout?.clearCode()
        if (!NetworkUtils.isConnected(context)) {
            status = STATUS_NET_ERROR
            updateStatusView()
            return
        }
        status = STATUS_LOADING
        updateStatusView()
        coopCode = id
        // The request starts one second after the loading state is shown and times out after 30
        // seconds. The runnable clears its own reference once it runs, so onDismiss then has
        // nothing to remove.
        checkRunnable = Runnable {
            checkRunnable = null
            HttpManager.getInstance().getService(MainApi::class.java)
                .checkCoopPermission(
                    context.getString(R.string.coop_coll_url) + "coll/kids/code/check-permission", id
                )
                .timeout(30, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResponseObserver<CoopCodeReponse>() {
                    // data is cleared even when the popup is no longer shown. Results that arrive
                    // after it is hidden change nothing on screen.
                    override fun onFailure(code: Int, msg: String) {
                        data = null
                        if (!isShow()) {
                            return
                        }
                        status = STATUS_ERROR
                        // HTTP 408 or 504, or a message containing "Timeout", shows the time-out
                        // notice instead of the wrong-code notice.
                        if (code == 408 || code == 504 || msg.contains("Timeout")) {
                            status = STATUS_TIME_OUT
                        }
                        updateStatusView()
                    }

                    override fun onSuccess(t: CoopCodeReponse?) {
                        if (!isShow()) {
                            return
                        }
                        // A null response changes nothing, so the popup stays in the loading
                        // state.
                        if (t != null) {
                            if (t.success) {
                                //将实际的coopId设置给item的coopId，后期跳转的时候有用
                                t.data.coopId = id
                                data = t
                                status = STATUS_SUCCESS
                                updateStatusView()
                                // Removing the close listener keeps the user from closing the
                                // popup during the success animation, whose end opens the IDE.
                                ivClose?.setOnClickListener(null)
                            } else {
                                data = null
                                status = STATUS_ERROR
                                updateStatusView()
                            }
                        }
                    }

                })
        }
        postDelayed(checkRunnable, 1000)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4,
            R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9 -> {
                // While the input is hidden (loading or success), digit taps are only tracked and
                // then ignored. This path calls the tracker itself because it returns before the
                // final call.
                if (inputLayout?.visibility != View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // The digit is read from the key's tag.
                val addSuccess = inputLayout?.addCode(v!!.tag.toString()) ?: false
                // Typing after a wrong code hides the error notice at once. Time-out and network
                // notices stay until the next check redraws the status.
                if (status == STATUS_ERROR) {
                    status = STATUS_IDLE
                    updateStatusView()
                }
                if (addSuccess) {
                    val code = inputLayout?.getCode() ?: 0
                    verifyCoopCode(code)
                }
            }

            R.id.tv_del -> {
                inputLayout?.deleteLast()
            }

            R.id.iv_dialog_common_close -> {
                EventTracker.trackTeacherClick(
                    "协作码验证页-关闭协作码",
                    coopCode,
                    data?.data?.teacher_id ?: 0,
                    null
                )
                // Set before cancelAnimation, because cancelling an Animator also fires
                // onAnimationEnd, which checks this flag.
                isClose = true
                ivSuccess?.cancelAnimation()
                dismiss()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Hides the four state views first, so each branch only has to show its own.
     */
    private fun updateStatusView() {
        inputLayout?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        ivSuccess?.visibility = View.GONE
        tvErrorNotice?.visibility = View.GONE
        when (status) {
            STATUS_IDLE -> {
                tvTitle?.setText(R.string.input_coop)
                inputLayout?.visibility = View.VISIBLE
            }

            STATUS_LOADING -> {
                progressBar?.visibility = View.VISIBLE
                tvTitle?.setText(R.string.checking)
            }

            STATUS_SUCCESS -> {
                EventTracker.trackTeacherClick(
                    "协作码验证页-输入正确",
                    coopCode,
                    data?.data?.teacher_id ?: 0,
                    null
                )
                tvTitle?.setText(R.string.check_success_notice)
                ivSuccess?.visibility = View.VISIBLE
                ivSuccess?.playAnimation()
                // A new listener is added each time the success state is drawn. data is set just
                // before status becomes STATUS_SUCCESS, which the non-null assertion relies on.
                ivSuccess?.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (isClose) return
                        CoopIDEActivity.start(activity, data!!.data)
                        dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                })
            }

            STATUS_ERROR -> {
                // Both paths into this state clear data first, so the teacher id reported here is
                // 0.
                EventTracker.trackTeacherClick(
                    "协作码验证页-输入错误",
                    coopCode,
                    data?.data?.teacher_id ?: 0,
                    null
                )
                tvTitle?.setText(R.string.input_coop)
                tvErrorNotice?.setText(R.string.check_fail_notice)
                inputLayout?.visibility = View.VISIBLE
                tvErrorNotice?.visibility = View.VISIBLE
            }

            STATUS_TIME_OUT -> {
                tvTitle?.setText(R.string.input_coop)
                tvErrorNotice?.setText(R.string.time_out_error)
                inputLayout?.visibility = View.VISIBLE
                tvErrorNotice?.visibility = View.VISIBLE
            }

            STATUS_NET_ERROR -> {
                tvTitle?.setText(R.string.input_coop)
                tvErrorNotice?.setText(R.string.network_error)
                inputLayout?.visibility = View.VISIBLE
                tvErrorNotice?.visibility = View.VISIBLE
            }
        }
    }
}
