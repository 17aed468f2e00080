/*
 * Builds a full-screen achievement popup from a PersonInfo that the Provider callback supplies
 * when the popup is created. onCreate calls bindData. With no package details, bindData shows the
 * initial-stage block; otherwise it adds one progress row per course of each package into
 * llCoursePros. After the rows are added, a posted task reads the card's measured height and sets
 * its top margin to center it. The close image dismisses the popup and reports the click.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableArrayList
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.databinding.ItemCourseProsBinding
import cn.melberix.android.kids.lite.databinding.ViewArchievementBinding
import cn.melberix.android.kids.lite.module.main.data.PackageDetail
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class AchievementPopup(context: Context, var callBack: Provider<PersonInfo>) :
    CMFullScreenPopupView(context) {
    var mDatabinding: ViewArchievementBinding? = null
    /**
     * Entries are stored as Any and cast back to PackageDetail when rows are built, and nothing
     * here clears the list before appending.
     */
    var mDataList = ObservableArrayList<Any>()

    private fun bindData() {
        // The provider is read once per creation, and the same PersonInfo is also handed to the
        // layout binding.
        val personInfo = callBack.get()
        mDatabinding = DataBindingUtil.bind(findViewById(R.id.v_archievement))
        mDatabinding?.let { b ->
            b.personInfo = personInfo
            val packDetails = personInfo.achievement.packageDetails
            // A null list and an empty list both pick the initial-stage block.
            if (packDetails.isNullOrEmpty()) {
                b.llCoursePros.visibility = GONE
                b.llInitialStage.visibility = VISIBLE
            } else {
                b.llInitialStage.visibility = GONE
                b.llCoursePros.visibility = VISIBLE
                mDataList.addAll(personInfo.achievement.packageDetails ?: emptyList())
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Every row added below shares this one LayoutParams instance with its 12dp bottom
                // margin.
                params.bottomMargin = ScreenUtils.dp2px(b.llCoursePros.context, 12f)
                mDataList.forEach { detail ->
                    // only the first course of each package shows the package header
                    var isFirst = true
                    detail as PackageDetail
                    // Each course becomes its own row, so a package with three courses gives three
                    // rows and only the first shows the package name.
                    detail.courseProgress.forEach { courseProgress ->
                        val itemBinding =
                            DataBindingUtil.inflate<ItemCourseProsBinding>(
                                LayoutInflater.from(mDatabinding?.llCoursePros?.context),
                                R.layout.item_course_pros,
                                null,
                                false
                            )
                        itemBinding?.let {
                            it.progresses = courseProgress
                            if (isFirst) {
                                it.tvTitle.visibility = VISIBLE
                                it.view.visibility = VISIBLE
                                it.progressBar.visibility = VISIBLE
                                it.progressBar.text = detail.contentTypeName
                                isFirst = false
                            } else {
                                it.tvTitle.visibility = GONE
                                it.progressBar.visibility = GONE
                                it.view.visibility = GONE
                            }

                            // The progress view gets the raw counts before the clamp below, and
                            // toInt() throws if a count string is not a number.
                            it.xProgressView.progress = courseProgress.finishedCount.toInt()
                            it.xProgressView.max = courseProgress.totalCount.toInt()
                            // Counts above 99 are rewritten on the data object itself, so a
                            // totalCount of "120" becomes "99" for anything that reads
                            // courseProgress afterward.
                            if (courseProgress.totalCount.toInt() > 99) {
                                courseProgress.totalCount = 99.toString()
                            }
                            if (courseProgress.finishedCount.toInt() > 99) {
                                courseProgress.finishedCount = 99.toString()
                            }
                        }
                        itemBinding?.root?.layoutParams = params
                        mDatabinding?.llCoursePros?.addView(itemBinding.root)
                    }
                }
            }

            // This is posted so that it runs after layout, when the card has a measured height.
            mDatabinding?.cvArchievement?.post {
                adjustTopMargin()
            }

            b.imgClose.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    // centers the card vertically, keeping at least 20dp from the top
    private fun adjustTopMargin() {
        val screenHeight = ScreenUtils.getScreenHeight(mDatabinding?.cvArchievement?.context)
        // With no binding, the height counts as 0, which sets the margin to half the screen
        // height.
        val count = mDatabinding?.cvArchievement?.height ?: 0
        // For a 2000px screen and a 1200px card, this gives 400px, and a card taller than the
        // screen gives a negative value that the 20dp floor replaces.
        val topMargin = (screenHeight - count) / 2
        (mDatabinding?.cvArchievement?.layoutParams as FrameLayout.LayoutParams).topMargin =
            maxOf(topMargin, ScreenUtils.dp2px(mDatabinding?.cvArchievement?.context, 20f))
        mDatabinding?.cvArchievement?.requestLayout()
    }

    override fun onCreate() {
        super.onCreate()
        bindData()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_archievement
    }

    /**
     * Lets the caller supply the data lazily, so it is read at onCreate and not at construction.
     */
    interface Provider<T> {
        fun get(): T
    }
}
