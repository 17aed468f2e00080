/*
 * Completion overlay with overlay, light and character images and two buttons, next and
 * learn-again. A button click calls its optional callback and then reports to analytics. Clicks
 * elsewhere on the overlay are taken by the view itself, so they do not reach the views below it.
 * Callers can set the next-button label with setCompletNextText and hide the buttons with
 * hideButtons. They then call playCompleteAnimation to fade and scale the parts in.
 */
package cn.melberix.android.kids.lite.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class LinkCompleteView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.team_link_complete, this)
        // Assigned in the constructor, so this lateinit field is ready as soon as construction
        // returns.
        constraintLayout = findViewById(R.id.lc_root)
        findViewById<FontTextView>(R.id.ftv_complete_next)
            .setOnClickListener {
                onAfterComplete?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        findViewById<FontTextView>(R.id.ftv_again_learn)
            .setOnClickListener {
                onOnceAgainToLearn?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        // Consume clicks so they don't reach the views underneath
        this.setOnClickListener { SensorsDataAutoTrackHelper.trackViewOnClick(it) }
    }

    companion object

    /**
     * The setter updates the character image at once. The initial value is stored without going
     * through the setter, so until the first assignment the image is whatever the layout provides.
     */
    var cartoonIcon: Int = R.drawable.ic_dunk
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_character).setImageResource(field)
        }

    lateinit var constraintLayout: ConstraintLayout
    var onAfterComplete: (() -> Unit)? = null
    var onOnceAgainToLearn: (() -> Unit)? = null
    var onBack: (() -> Unit)? = null

    /**
     * Maps task result codes to next-button labels: 3 gives complete_work, 1 gives have_a_look,
     * and 0 or any other value gives no_work. For example, 2 falls to the else branch and shows
     * no_work.
     */
    fun setCompletNextText(taskResult:Int){
        when(taskResult){
            3 ->{
                findViewById<FontTextView>(R.id.ftv_complete_next).setText(R.string.complete_work)
            }
            0 -> {
                findViewById<FontTextView>(R.id.ftv_complete_next).setText(R.string.no_work)
            }
            1 ->{
                findViewById<FontTextView>(R.id.ftv_complete_next).setText(R.string.have_a_look)
            }
            else ->{
                findViewById<FontTextView>(R.id.ftv_complete_next).setText(R.string.no_work)
            }
        }
    }

    /**
     * Changes alpha only, so the buttons keep their layout space and stay clickable while
     * invisible. playCompleteAnimation fades them back in from 0.
     */
    fun hideButtons() {
        findViewById<FontTextView>(R.id.ftv_complete_next).alpha = 0f
        findViewById<FontTextView>(R.id.ftv_again_learn).alpha = 0f
    }

    fun playCompleteAnimation() {

        val overlayAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_overlay), "alpha", 0f, 1f)
        overlayAnim.duration = 100

        val lightAnim = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_light), "alpha", 0f, 1f)
        lightAnim.duration = 2000

        // One set of three holders is shared by three animators, and each animator runs alpha and
        // scale from 0 to 1 on its own target.
        val pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)

        val characterAnim = ObjectAnimator.ofPropertyValuesHolder(findViewById<ImageView>(R.id.iv_character), pvhAlpha, pvhX, pvhY)
        characterAnim.duration = 300

        val completeAnim = ObjectAnimator.ofPropertyValuesHolder(findViewById<FontTextView>(R.id.ftv_complete_next), pvhAlpha, pvhX, pvhY)
        // Both buttons start 700 ms in and finish at 900 ms. The overlay ends at 100 ms and the
        // character at 300 ms. The light runs longest, so the whole set lasts 2000 ms.
        completeAnim.startDelay = 700
        completeAnim.duration   = 200

        val againLearnAnim = ObjectAnimator.ofPropertyValuesHolder(findViewById<FontTextView>(R.id.ftv_again_learn), pvhAlpha, pvhX, pvhY)
        againLearnAnim.startDelay = 700
        againLearnAnim.duration   = 200

        // playTogether starts every animator at the same moment, and only the start delays stagger
        // the buttons.
        val player = AnimatorSet()
        player.playTogether(overlayAnim,
            lightAnim,
            characterAnim,
            againLearnAnim,
            completeAnim
        )
        player.start()
    }
}
