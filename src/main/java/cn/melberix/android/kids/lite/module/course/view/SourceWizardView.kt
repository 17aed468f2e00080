/*
 * Inflates wdg_source_wizard into itself and switches its child images to match one of three
 * states. NOT_GOT shows the gray egg with the point disabled, GOT shows the lit egg with the point
 * enabled, and DRAWN shows the gray egg plus the received tag with the point disabled.
 */
package cn.melberix.android.kids.lite.module.course.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import io.reactivex.disposables.Disposable

class SourceWizardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Disposed in cancelDisposable, which onDetachedFromWindow also calls, so any work it holds
     * stops when the view leaves the window.
     */
    private var disposable: Disposable? = null

    /**
     * The initial NOT_GOT does not run the setter, so the layout's own visibilities stay in effect
     * until state is first assigned.
     */
    var state: State = State.NOT_GOT
        set(value) {
            // Each assignment looks the four children up by id again and sets all of them, so any
            // state can follow any other.
            field = value
            when (value) {
                State.NOT_GOT -> {
                    findViewById<ImageView>(R.id.iv_egg_gray).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_egg_light).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_received_tag).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_point).isEnabled = false
                }

                State.GOT -> {
                    findViewById<ImageView>(R.id.iv_egg_gray).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_egg_light).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_received_tag).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_point).isEnabled = true
                }

                State.DRAWN -> {
                    findViewById<ImageView>(R.id.iv_egg_gray).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_egg_light).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_received_tag).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_point).isEnabled = false
                }
            }
        }

    init {
        inflate(context, R.layout.wdg_source_wizard, this)
    }

    fun cancelDisposable() {
        disposable?.dispose()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelDisposable()
    }

    enum class State(code: Int) {
        NOT_GOT(-1),
        GOT(0),
        DRAWN(1)
    }
}
