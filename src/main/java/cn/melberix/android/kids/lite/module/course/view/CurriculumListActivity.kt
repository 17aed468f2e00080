/*
 * Shows the course package list: initData reads the back-to-main flag, builds the list, observes
 * the view model and asks it for packages. Each result reaches handleState through
 * packageListLiveData. handleState switches the load view between loading, failed and hidden, and
 * fills the adapter when there is data. The failed view sets a light status bar font, and the
 * reload listener sets it back to dark before fetching again.
 */
package cn.melberix.android.kids.lite.module.course.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.databinding.CrListActivityBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.adapter.CoursePackageProvider
import cn.melberix.android.kids.lite.module.course.model.NewCoursePackage
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.module.ide.viewmodel.BatchUploader
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.views.itemDecoration.ListItemDivider
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.ImmersionBar

/**
 * 课程大纲
 */
class CurriculumListActivity : BaseActivity2<CrListActivityBinding, NewCourseViewModel>() {
    companion object {

        private val TAG = "CurriculumListActivity"

        @JvmStatic
        fun start(context: Context, needBackToMain: Boolean = false) {
            val intent = Intent(context, CurriculumListActivity::class.java)

            // The key must match the one read in initData, or the flag is lost and back handling
            // falls back to false.
            intent.putExtra("is_need_back_to_main", needBackToMain)
            context.startActivity(intent)
        }
    }

    var isNeedBackToMain = false

    /**
     * createViewModel returns this same instance, so whatever calls it gets the view model
     * observed in initUI.
     */
    private val viewModel: NewCourseViewModel by viewModels()

    private fun initUI() {
        val adapter = MultiTypeAdapter()
        adapter.register(NewCoursePackage::class.java, CoursePackageProvider())

        binding.recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@CurriculumListActivity)

            // The guard keeps a second call from stacking another R.dimen.dp_20 spacer, since
            // every addItemDecoration adds one more.
            if (itemDecorationCount <= 0) {
                val divider = ListItemDivider.OneSideBuilder().apply {
                    setDividerSize(resources.getDimension(R.dimen.dp_20))
                    setColor(Color.TRANSPARENT)
                }
                addItemDecoration(divider.build())
            }
        }

        viewModel.packageListLiveData.observe(
            this
        ) { handleState(this, adapter, it) }
    }

    private fun setupRefresh() {
        // This is the retry path after a failure: the dark font undoes the light font set by
        // showErrorState, then loading starts again.
        binding.loadView.setReloadListener {
            applyDarkStatusBar()
            refreshData()
        }
    }

    private fun refreshData() {
        // Nothing is returned here; the result arrives later through packageListLiveData and
        // handleState.
        viewModel.obtainCoursePackageList()
        binding.loadView.showLoading()
    }

    private fun showErrorState() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }
        this.binding.loadView.showLoadFailed()
    }

    private fun applyDarkStatusBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            init()
        }
    }

    private fun handleState(
        activity: CurriculumListActivity,
        listAdapter: MultiTypeAdapter,
        result: DataResult<List<NewCoursePackage>>?
    ) {
        // A null result, or any DataResult subtype not listed, falls to the empty else branch and
        // leaves the view as it was.
        when (result) {
            is DataResult.Empty -> {
                activity.binding.loadView.showLoading()
            }

            is DataResult.Success -> {
                // A null value counts as empty, and an empty list shows the failed view, so both
                // Success(null) and Success(emptyList()) end in showErrorState.
                val data = result.value ?: emptyList()
                if (data.isEmpty()) {
                    activity.showErrorState()
                } else {
                    activity.binding.loadView.hide()

                    // The list is replaced as a whole, so a full notifyDataSetChanged is needed.
                    listAdapter.items = data
                    listAdapter.notifyDataSetChanged()
                }
            }

            is DataResult.Error -> {
                activity.showErrorState()
            }

            else -> {
            }
        }
    }

    override fun contentViewId(): Int {
        return R.layout.cr_list_activity
    }

    override fun initData() {
        isNeedBackToMain = intent.getBooleanExtra("is_need_back_to_main", false)
        initUI()
        setupRefresh()
        refreshData()

        EventTracker.sendCourseListPageVisit()
        BatchUploader.release()
    }

    override fun createViewModel(): NewCourseViewModel {
        return viewModel
    }

    /**
     * Runs the default back handling, then, when the flag was set at launch, also opens
     * MainActivity before finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isNeedBackToMain) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        finish()
    }
}
