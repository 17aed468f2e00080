/*
 * Shows a role-choice splash screen with two buttons and an eight-second countdown; if neither
 * button is tapped, the countdown's completion opens MainActivity just as the parent button does.
 * onCreate wires the views, computes a notch offset for the countdown label and a size for the
 * content card from the real display size, and registers one-shot layout listeners. Those
 * listeners apply the card size and scale the Lottie animation to the screen width. Every exit
 * path clears the countdown subscription first, so a finished countdown cannot launch a second
 * screen.
 */
package cn.melberix.android.kids.lite.module.splash

import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.course.newest.CourseIslandActivity
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.utils.getAppDimension
import com.airbnb.lottie.LottieAnimationView
import com.lxj.xpopup.c.NotchScreenManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import im.zego.videocapture.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Desc: 启动页选择角色
 */
class SelectRoleActivity : AppCompatActivity(), View.OnClickListener {

    private var enterMainButton: ImageView? = null
    private var enterCourseButton: ImageView? = null
    private var countdownText: FontTextView? = null
    private var contentLayout: ConstraintLayout? = null
    var splashAnimation: LottieAnimationView? = null
    private val disposables = CompositeDisposable()
    /**
     * Countdown length in seconds; also the first value shown, "8s", before any tick arrives.
     */
    private val countdownSeconds: Long = 8L

    private fun startCountdown() {
        disposables.clear()
        // Ticks t = 0..7 start at once, one second apart. onNext shows 8 - 1 - t, so 7s at t=0
        // down to 1s at t=6; t=7 gives 0, which updateCountdown ignores. The stream completes
        // right after the eighth tick, about seven seconds in.
        val countdownObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countdownSeconds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Long>() {
                override fun onNext(t: Long) {
                    updateCountdown(countdownSeconds - 1L - t)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {
                    // Timing out has the same effect as choosing the parent role.
                    openMainActivity(true)
                }
            })
        disposables.add(countdownObservable)
    }

    private fun openMainActivity(isHomeIndex: Boolean) {
        val mainPageIntent = Intent(this@SelectRoleActivity, MainActivity::class.java)
        mainPageIntent.putExtra("IS_HOME_INDEX", isHomeIndex)
        // Any data Uri this screen was launched with is passed on to MainActivity under
        // MAIN_OUT_SOURCE.
        val data = intent?.data //获取intent里面的data
        if (data != null) {
            mainPageIntent.putExtra("MAIN_OUT_SOURCE", data)
        }
        startActivity(mainPageIntent)
        finish()
    }

    private fun updateCountdown(currentTime: Long) {
        // Zero is skipped so the label never reads "0s"; it stays at "1s" until the screen closes.
        if (currentTime == 0L) {
            return
        }
        countdownText?.text = "${currentTime}s"
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        if (view?.id == R.id.select_parent_btn) {
            // Clearing stops the countdown so its onComplete cannot open MainActivity a second
            // time.
            disposables.clear()
            openMainActivity(true)
        } else if (view?.id == R.id.select_child_btn) {
            disposables.clear()
            CourseIslandActivity.startCourseIsland(this@SelectRoleActivity, null, true)
            finish()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_role)
        countdownText = findViewById(R.id.tv_countdown)
        enterMainButton = findViewById(R.id.select_parent_btn)
        enterCourseButton = findViewById(R.id.select_child_btn)
        contentLayout = findViewById(R.id.content_layout)
        splashAnimation = findViewById(R.id.splashAnimation)
        enterMainButton?.setOnClickListener(this)
        enterCourseButton?.setOnClickListener(this)

        val point = Point()
        this@SelectRoleActivity.windowManager.defaultDisplay.getRealSize(point)
        val barHeight = NotchScreenManager.getInstance().getNotchHeight(this@SelectRoleActivity)
        // Uses the notch height as a top offset unless it exceeds a quarter of the screen width,
        // in which case it is 0. For example, width 1080 gives a limit of 270, so a notch of 90
        // gives an offset of 90.
        val screenMargin = if (barHeight > ScreenUtils.getScreenWidth(this@SelectRoleActivity) / 4) {
            0
        } else {
            barHeight
        }
        countdownText?.translationY = screenMargin.toFloat()
        splashAnimation?.viewTreeObserver?.addOnGlobalLayoutListener(
            LottieScaleListener(
                point,
                this@SelectRoleActivity
            )
        )
        // Space left for the card, taken from the real display size, which includes system bar
        // areas.
        val aboveParentWidth = point.x - getAppDimension(R.dimen.dp_40)
        val aboveParentHeight =
            point.y - getAppDimension(R.dimen.dp_165) - screenMargin
        var itemWidth = 0
        var itemHeight = 0
        // Fits the fixed height-to-width ratio inside the available box. Width 1000 gives 1504.48,
        // which is kept if 1600 is available (1000 x 1504). With only 1400 available, the width
        // becomes 1400 / 1.5044776 = 930 and the height 1400.
        val autoHeight = aboveParentWidth * 1.5044776f
        if (autoHeight <= aboveParentHeight) {
            itemWidth = aboveParentWidth.toInt()
            itemHeight = autoHeight.toInt()
        } else {
            itemWidth = (aboveParentHeight / 1.5044776f).toInt()
            itemHeight = aboveParentHeight.toInt()
        }
        contentLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once on the first layout: it applies the computed size, shows the card and
                // removes itself so later layouts do not repeat it.
                override fun onGlobalLayout() {
                    val itemLayoutParams =
                        contentLayout?.layoutParams as ViewGroup.MarginLayoutParams
                    itemLayoutParams.width = itemWidth
                    itemLayoutParams.height = itemHeight
                    contentLayout?.layoutParams = itemLayoutParams
                    contentLayout?.visibility = View.VISIBLE
                    contentLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(
                        this
                    )
                }
            })
        updateCountdown(countdownSeconds)
        startCountdown()
    }

    /**
     * Scales the animation evenly so its width matches the real screen width. Scaling happens
     * around the view's centre by default, so translationY moves it down by half the added height
     * to keep its top edge in place. Width 800 on a 1080 screen gives a scale of 1.35, and height
     * 600 moves 600 x 0.35 / 2 = 105.
     */
    private class LottieScaleListener(private val point: Point, private val activity: SelectRoleActivity) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val anamationScale = (point.x * 1f) / activity.splashAnimation!!.width
            activity.splashAnimation?.scaleX = anamationScale
            activity.splashAnimation?.scaleY = anamationScale
            activity.splashAnimation?.apply {
                translationY = (height * (anamationScale - 1)) / 2f
            }
            activity.splashAnimation?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps a pending countdown from opening MainActivity after this screen is
        // gone.
        disposables.clear()
    }
}
