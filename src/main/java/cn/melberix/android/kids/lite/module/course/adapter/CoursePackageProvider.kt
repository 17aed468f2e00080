/*
 * Binds one course-package card in a layout-container list and opens that package's curriculum
 * when the card is tapped. bindItem fills the title, cover image, progress text, progress bar and
 * colours from a NewCoursePackage. It calls updateStateViews to switch between the locked and
 * unlocked view sets according to wasUnlock. The click handler first checks for a network
 * connection. It then copies the package id, name, term, unlock time and attribute into a
 * CourseDetailParams and passes them to CurriculumActivity.start.
 */
package cn.melberix.android.kids.lite.module.course.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.ui.adapter.LayoutContainerViewHolder
import cn.melberix.android.kids.lite.common.ui.adapter.LayoutItemDelegate
import cn.melberix.android.kids.lite.common.util.getString2
import cn.melberix.android.kids.lite.common.util.load
import cn.melberix.android.kids.lite.common.util.setThrottledClickListener
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.NewCoursePackage
import cn.melberix.android.kids.lite.module.course.view.CurriculumActivity
import cn.melberix.android.kids.lite.module.course.view.HorizontalProgressBar
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper

/**
 * @description：新版课程包适配器
 */
class CoursePackageProvider : LayoutItemDelegate<NewCoursePackage>() {
    override fun getLayoutId(): Int {
        return R.layout.module_course_list_item
    }

    /**
     * Only one side is visible at a time: the state label while wasUnlock is false, or the tips,
     * count text and progress bar once it is true. INVISIBLE keeps each hidden view's space, so
     * the card layout does not shift between the two states.
     */
    private fun updateStateViews(holder: LayoutContainerViewHolder, wasUnlock: Boolean) {
        holder.containerView!!.findViewById<FontTextView>(R.id.crListItemState).visibility = if (wasUnlock) View.INVISIBLE else View.VISIBLE
        holder.containerView!!.findViewById<FontTextView>(R.id.crListItemTips).visibility = if (wasUnlock) View.VISIBLE else View.INVISIBLE
        holder.containerView!!.findViewById<FontTextView>(R.id.crListItemTipsEnd).visibility = if (wasUnlock) View.VISIBLE else View.INVISIBLE
        holder.containerView!!.findViewById<HorizontalProgressBar>(R.id.crListItemProgress).visibility = if (wasUnlock) View.VISIBLE else View.INVISIBLE
    }

    override fun bindItem(holder: LayoutContainerViewHolder, data: NewCoursePackage, position: Int): Unit = with(holder) {
        // A null name falls back to a fixed placeholder. Names longer than 12 characters are cut
        // to 12 characters and followed by "...".
        var packageName = data.packageName ?: "未知名称"
        containerView!!.findViewById<FontTextView>(R.id.crListItemTitle).text = if (packageName.length > 12) {
            packageName = packageName.substring(0, 12)
            "$packageName..."
        } else {
            packageName
        }
        val packageBackgroundUrl = data.packageBackgroundUrl
        // The corner radius comes from a dimension resource in pixels, truncated to an Int by
        // toInt.
        val cornerRadius = containerView!!.findViewById<ImageView>(R.id.crListItemIcon).context.resources.getDimension(im.zego.videocapture.R.dimen.dp_10).toInt()
        containerView!!.findViewById<ImageView>(R.id.crListItemIcon).load(packageBackgroundUrl, placeholder = R.mipmap.ic_curriculum_plane, isCornerRadius = cornerRadius)
        updateStateViews(this, data.wasUnlock)
        val countTotalCourse = containerView!!.findViewById<FontTextView>(R.id.crListItemTipsEnd)
        // The finished count shown in the text is clamped against the total. For example, 12
        // studied of 10 shows 10, and -1 studied shows 0. The total itself is floored at 0.
        val finishedCount = if (data.courseStudyCourse > 0) {
            if (data.courseStudyCourse > data.countTotalCourse) data.countTotalCourse else data.courseStudyCourse
        } else {
            0
        }
        val totalCount = if (data.countTotalCourse > 0) data.countTotalCourse else 0
        countTotalCourse.text = String.format(getString2(R.string.course_package_tips), finishedCount, totalCount)
        // Cards with wasUnlock false use a fixed title colour; unlocked cards use the package's
        // scriptColour.
        if (!data.wasUnlock) { //未解锁
            containerView!!.findViewById<FontTextView>(R.id.crListItemTitle).setTextColor(Color.parseColor("#3F3C3C"))
        } else {
            containerView!!.findViewById<FontTextView>(R.id.crListItemTitle).setTextColor(Color.parseColor(data.scriptColour))
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // progressionColour and scriptColour must hold valid colour strings such as #RRGGBB.
        containerView!!.findViewById<FontTextView>(R.id.crListItemTips).setTextColor(Color.parseColor(data.progressionColour))
        containerView!!.findViewById<FontTextView>(R.id.crListItemTipsEnd).setTextColor(Color.parseColor(data.progressionColour))
        containerView!!.findViewById<HorizontalProgressBar>(R.id.crListItemProgress).setBgColor(Color.parseColor(data.progressionColour))
        containerView!!.findViewById<HorizontalProgressBar>(R.id.crListItemProgress).setProgressColor(Color.parseColor(data.progressionColour))
        // The bar uses the raw counts scaled by 100, not the clamped ones. For example, 3 of 10
        // lessons gives progress 300 on a max of 1000.
        containerView!!.findViewById<HorizontalProgressBar>(R.id.crListItemProgress).setMax(data.countTotalCourse * 100)
        containerView!!.findViewById<HorizontalProgressBar>(R.id.crListItemProgress).setProgress(data.courseStudyCourse * 100)
        // The listener is set on every bind, so its closure captures this row's data and holder.
        containerView!!.findViewById<View>(R.id.crListItemWrap).setThrottledClickListener {
            val mContext = containerView!!.findViewById<ConstraintLayout>(R.id.crListItemWrap).context
            // Without a network connection, the tap only shows a toast and opens nothing.
            if (!NetworkUtils.isNetworkAvailable(mContext)) { //无网络
                ToastHelper.showResToast(R.string.no_internet)
                return@setThrottledClickListener
            }
            val params = CourseDetailParams()
            params.coursePackageId = data.packageId
            params.coursePackageName = data.packageName
            // termId and packageAttribute are converted to strings for the params, while termId
            // and packageId are also passed to start as they are.
            params.termsId = data.termId.toString()
            params.startTime = data.unlockTime
            params.attribute = data.packageAttribute.toString()
            CurriculumActivity.start(mContext, data.packageId, data.termId, params)
        }
    }

}
