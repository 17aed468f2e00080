/*
 * Full-screen popup that shows a learner's study totals from PersonInfo.achievement and a
 * scrollable list of course progress grouped by package. onCreate binds the inflated layout and
 * fills four counters, each with a unit suffix. It then flattens packageDetails into ProgressItem
 * rows and either shows the empty-state group or wires a ProgressAdapter, a LinearLayoutManager
 * and a custom scroll bar to the RecyclerView. The close image dismisses the popup and reports the
 * click to the analytics helper.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.databinding.PopupStudyGeneralBinding
import cn.melberix.android.kids.lite.module.main.data.PersonInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@SuppressLint("ViewConstructor")
open class StudyOverviewPopup(
    val activity: Activity,
    val info: PersonInfo,
) : CMFullScreenPopupView(activity) {

    /**
     * This stays null until bindViews runs from onCreate.
     */
    private var binding: PopupStudyGeneralBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_study_general
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
    }

    @SuppressLint("SetTextI18n")
    private fun bindViews() {
        // This binds the existing id_container view, so the layout from getImplLayoutId must
        // already be inflated; that is why it runs after super.onCreate.
        binding = DataBindingUtil.bind(findViewById<View>(R.id.id_container))
        binding?.run {
            imageView1.setOnClickListener { onCloseClick(it) }
            val achievement = info.achievement
            fontText4.text = "${achievement.nkeepLearning}天"
            fontText3.text = "${achievement.ncompletedCourses}课"
            fontText7.text = "${achievement.ncreatedWorks}个"
            fontText1.text = "${achievement.nranCodes}行"

            val packageDetails = info.achievement.packageDetails
            val progressList = mutableListOf<ProgressItem>()
            // Each package adds its header first and then its courses. For example, packages with
            // 3 and 0 courses give 5 rows: a header, 3 course rows, then a header.
            packageDetails.forEach { details ->
                progressList.add(ProgressItem.PackageHeaderItem(details.contentTypeName, details.iconUrl))
                details.courseProgress.forEach { progress ->
                    progressList.add(ProgressItem.CourseProgressItem(progress))
                }
            }
            // The list is empty only when packageDetails is empty, because a package with no
            // courses still adds a header row.
            if (progressList.isEmpty()) {
                group10.visibility = View.VISIBLE
                group11.visibility = View.GONE
            } else {
                group10.visibility = View.GONE
                group11.visibility = View.VISIBLE
                val adapter = ProgressAdapter()
                adapter.submitItems(progressList)

                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(activity)
                // This is the same recyclerView configured above; the scroll bar is attached after
                // the adapter and layout manager are set.
                scrollBarView.setRecyclerView(binding?.recyclerView)

                // 设置自定义 Drawables
                scrollBarView.setDrawables(
                    activity,
                    R.drawable.drawable_scroll_bar,
                    R.drawable.drawable_scroll_bar_thumb
                )
            }
        }
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        // The popup is dismissed first, then the click is recorded for analytics.
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
