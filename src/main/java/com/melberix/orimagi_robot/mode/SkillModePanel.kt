/*
 * Shows the skill-mode screen inside a host container. show() sets the title and plays a sound,
 * then either reveals the view inflated earlier or inflates a fresh one and wires up its three
 * skill layouts. Each layout gets the controller, the mode view and one of three fixed sine
 * curves. On click, a layout reports the previous and the new skill id through the callback, then
 * stores the new id. hide() and dismiss() reset the layouts but leave the inflated view attached,
 * so a later show() reuses it.
 */
package com.melberix.orimagi_robot.mode

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.orimagi_robot.OrimagiBleController
import com.melberix.orimagi_robot.R
import com.melberix.orimagi_robot.audio.SoundEffectPlayer
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import com.melberix.orimagi_robot.view.SkillModeLayout
import kotlin.math.sin

class SkillModePanel(
    private val container: ConstraintLayout?,
    private val host: OrimagiBleController?,
    private val player: SoundEffectPlayer?,
    private val titleView: FontTextView?,
) {
    /**
     * Receives the previous skill id and the newly chosen id; the previous id is null until the
     * first pick.
     */
    private var callback: ((String?, String) -> Unit)? = null
    private var skillShown = false
    /**
     * Last chosen skill, which is "3.1", "3.2" or "3.3" after a click, or whatever setSkillId
     * stored; null until then.
     */
    private var skillId: String? = null
    private var skillModeView: ConstraintLayout? = null
    private var firstSkillLayout: SkillModeLayout? = null
    private var secondSkillLayout: SkillModeLayout? = null
    private var thirdSkillLayout: SkillModeLayout? = null

    fun isShown(): Boolean {
        return this.skillShown
    }

    fun setShown(shown: Boolean) {
        this.skillShown = shown
    }

    fun getCallback(): ((String?, String) -> Unit)? {
        return this.callback
    }

    fun setCallback(callback: ((String?, String) -> Unit)?) {
        this.callback = callback
    }

    fun getHost(): OrimagiBleController? {
        return this.host
    }

    fun getSkillId(): String? {
        return this.skillId
    }

    fun setSkillId(str: String?) {
        this.skillId = str
    }

    fun getFirstLayout(): SkillModeLayout? {
        return this.firstSkillLayout
    }

    fun setFirstLayout(skillModeLayout: SkillModeLayout?) {
        this.firstSkillLayout = skillModeLayout
    }

    fun getSecondLayout(): SkillModeLayout? {
        return this.secondSkillLayout
    }

    fun setSecondLayout(skillModeLayout: SkillModeLayout?) {
        this.secondSkillLayout = skillModeLayout
    }

    fun getThirdLayout(): SkillModeLayout? {
        return this.thirdSkillLayout
    }

    fun setThirdLayout(skillModeLayout: SkillModeLayout?) {
        this.thirdSkillLayout = skillModeLayout
    }

    /**
     * Does nothing without a container. The title and sound are applied on every call, including
     * when the view is reused.
     */
    fun show() {
        if (container == null) {
            return
        }
        titleView?.setText(R.string.ori_mode_skill)
        player?.play(R.raw.skill_mode)

        // Reuse the already inflated view while it is still attached to the container.
        skillModeView?.let {
            if (container.indexOfChild(it) != -1) {
                it.visibility = View.VISIBLE
                return
            }
        }

        // Reached on the first call, or after the old view was removed from the container. The
        // three layout fields are then rebound to the new view's children.
        skillModeView = LayoutInflater.from(container.getContext())
            .inflate(R.layout.ori_layout_skill_mode, null) as ConstraintLayout

        // Both -1 values mean MATCH_PARENT, so the panel fills the container.
        container.addView(skillModeView, ConstraintLayout.LayoutParams(-1, -1))

        skillModeView?.let { modeView ->
            firstSkillLayout = modeView.findViewById(R.id.ori_skill_first)
            secondSkillLayout = modeView.findViewById(R.id.ori_skill_second)
            thirdSkillLayout = modeView.findViewById(R.id.ori_skill_third)

            firstSkillLayout?.bindClickAction(host, modeView, FirstSkillCurve.instance) {
                // The callback sees the old id before it is overwritten: picking first then second
                // gives (null, "3.1") and then ("3.1", "3.2").
                callback?.invoke(skillId, "3.1")
                skillId = "3.1"
            }

            secondSkillLayout?.bindClickAction(host, modeView, SecondSkillCurve.instance) {
                callback?.invoke(skillId, "3.2")
                skillId = "3.2"
            }

            thirdSkillLayout?.bindClickAction(host, modeView, ThirdSkillCurve.instance) {
                callback?.invoke(skillId, "3.3")
                skillId = "3.3"
            }

            modeView.visibility = View.VISIBLE
            skillShown = true
        }
    }

    fun dismiss() {
        hideAllLayouts()
    }

    /**
     * Calls updateProgress with null, null and false on each bound layout. Before the first show()
     * all three fields are null and nothing happens.
     */
    fun hideAllLayouts() {
        firstSkillLayout?.updateProgress(null, null, false)
        secondSkillLayout?.updateProgress(null, null, false)
        thirdSkillLayout?.updateProgress(null, null, false)
    }

    fun release() {
    }

    /**
     * Only hides the view and keeps it in the container, so the next show() takes the reuse path;
     * skillShown is not changed here.
     */
    fun hide() {
        skillModeView?.visibility = View.GONE
        dismiss()
    }

    /**
     * Passed to bindClickAction for the first layout. Its output is 70·sin(...)+90, so it stays
     * within 20 to 160.
     */
    private class FirstSkillCurve : Function1<Float, Float> {
        companion object {
            val instance = FirstSkillCurve()
        }

        override fun invoke(f: Float): Float {
            return (70 * sin((f - 1.7951958020513104) * 3.5) + 90).toFloat()
        }
    }

    /**
     * Its output is 40·sin(...)+60, which stays within 20 to 100. The input is scaled by 10, so it
     * repeats faster than the other two curves.
     */
    private class SecondSkillCurve : Function1<Float, Float> {
        companion object {
            val instance = SecondSkillCurve()
        }

        override fun invoke(f: Float): Float {
            return (40 * sin(f * 10 - 0.39269908169872414) + 60).toFloat()
        }
    }

    /**
     * Its output is 15·sin(...)+90, which stays within 75 to 105, the narrowest swing of the
     * three.
     */
    private class ThirdSkillCurve : Function1<Float, Float> {
        companion object {
            val instance = ThirdSkillCurve()
        }

        override fun invoke(f: Float): Float {
            return (15 * sin((f - 3.7699111843077517) * 3.75) + 90).toFloat()
        }
    }
}
