/*
 * Inflates a four-tab bottom bar and keeps one tab looking selected by toggling isSelected on its
 * icon and label. Each icon and label carries its tab index under R.id.tag_bottom: home 0, expand
 * 1, mine 2, course 3. selectTab matches that tag against the requested index. onClick drops rapid
 * taps, plays a button sound, then passes the same index to selectTab and to the registered
 * listener. selectTab can also be called directly to change the look without notifying the
 * listener.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.sketch.utils.UiUtil

class BottomBar2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), View.OnClickListener {
    private var tabListener: ((index: Int) -> Unit)? = null
    /**
     * -1 matches no tab, so the first selectTab call with any tab index always updates the views.
     */
    private var selectedIndex = -1

    var tabHomeView: View? = null
    var tabCourseView: View? = null
    var tabExpandView: View? = null
    var tabMineView: View? = null

    private var shadowView: View? = null

    var ivHome: ImageView? = null
    var ivCourse: ImageView? = null
    var ivExpand: ImageView? = null
    var ivMine: ImageView? = null

    var tvHome: FontTextView? = null
    var tvCourse: FontTextView? = null
    var tvExpand: FontTextView? = null
    var tvMine: FontTextView? = null

    var viewList: List<View>? = null


    fun selectTab(tabIndex: Int) {
        if (tabIndex == selectedIndex) {
            return
        }
        viewList?.forEach {
            // getTag returns a boxed Int, so == compares values; for example selectTab(3) selects
            // only ivCourse and tvCourse and clears the other six.
            it.isSelected = it.getTag(R.id.tag_bottom) == tabIndex;
        }
        this.selectedIndex = tabIndex;

    }

    fun setShadowVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden shadow also gives up its layout space.
        shadowView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.bottom_bar2, this, true);
        tabHomeView = findViewById(R.id.tabHomeView)
        tabCourseView = findViewById(R.id.tabCourseView)
        tabExpandView = findViewById(R.id.tabExpandView)
        tabMineView = findViewById(R.id.tabMineView)

        shadowView = findViewById(R.id.shadowView)

        ivHome = findViewById(R.id.iv_home)
        ivCourse = findViewById(R.id.iv_course)
        ivExpand = findViewById(R.id.iv_expand)
        ivMine = findViewById(R.id.iv_mine)


        tvHome = findViewById(R.id.tv_home)
        tvCourse = findViewById(R.id.tv_course)
        tvExpand = findViewById(R.id.tv_expand)
        tvMine = findViewById(R.id.tv_mine)

        // The !! operators make construction throw if bottom_bar2 lacks any of these eight views;
        // list order does not matter because selectTab matches by tag.
        viewList = listOf<View>(
            ivHome!!,
            ivExpand!!,
            ivCourse!!,
            ivMine!!,
            tvHome!!,
            tvExpand!!,
            tvCourse!!,
            tvMine!!,
        )
        tvHome?.setTag(R.id.tag_bottom, 0)
        ivHome?.setTag(R.id.tag_bottom, 0)

        // Course is index 3 although it is the second tab view looked up; the tabCourseView branch
        // in onClick uses the same 3, and the two must stay in step.
        tvCourse?.setTag(R.id.tag_bottom, 3)
        ivCourse?.setTag(R.id.tag_bottom, 3)


        tvExpand?.setTag(R.id.tag_bottom, 1)
        ivExpand?.setTag(R.id.tag_bottom, 1)

        tvMine?.setTag(R.id.tag_bottom, 2)
        ivMine?.setTag(R.id.tag_bottom, 2)


        tabHomeView?.setOnClickListener(this)
        tabCourseView?.setOnClickListener(this)
        tabExpandView?.setOnClickListener(this)
        tabMineView?.setOnClickListener(this)
        // The empty listener makes the bar itself clickable, so taps on its background stop here
        // instead of reaching views behind it.
        setOnClickListener {}

    }


    fun setOnTabSelectedListener(listener: ((index: Int) -> Unit)?) {
        tabListener = listener;
    }

    override fun onClick(v: View?) {
        if (UiUtil.isFastClick()) return
        SoundPoolManager.getInstanceLazy().playDefault(R.raw.button)
        when (v?.id) {
            R.id.tabHomeView -> {
                selectTab(0)
                // Runs even when tab 0 was already selected, because selectTab's early return does
                // not skip this call.
                tabListener?.invoke(0)
            }
            R.id.tabCourseView -> {
                selectTab(3)
                tabListener?.invoke(3)
            }
            R.id.tabExpandView -> {
                selectTab(1)
                tabListener?.invoke(1)
            }
            R.id.tabMineView -> {
                selectTab(2)
                tabListener?.invoke(2)
            }
            else -> {}
        }
    }

    companion object
}
