/*
 * Shows a list of course packages in a RecyclerView and switches the load view between loading,
 * no-data and content as the view model's LiveData emits DataResult states. initData does the
 * setup in order. It reads the back-to-main flag from the intent and registers a buy-status
 * callback that replaces this screen with CurriculumListActivity on a non-zero status. It then
 * wires the list and the reload listener, and only after that requests data, so the observer is
 * already attached when results arrive. A reload tap switches the status bar to dark font, and the
 * no-data state switches it back to light font.
 */
package cn.melberix.android.kids.lite.module.newrocket

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.data.DataResult
import cn.melberix.android.kids.lite.databinding.CrNewListActivityBinding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.module.course.model.NewCourseBean
import cn.melberix.android.kids.lite.module.course.view.CurriculumListActivity
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.views.itemDecoration.ListItemDivider
import com.drakeet.multitype.MultiTypeAdapter
import com.gyf.immersionbar.ImmersionBar

class NewCourseActivity : BaseActivity2<CrNewListActivityBinding, NewCourseViewModel>() {

    override fun contentViewId(): Int = R.layout.cr_new_list_activity

    /**
     * Copied from the intent extra in initData. It is passed on to CurriculumListActivity when the
     * buy-status redirect fires, and on back press it decides whether MainActivity is started.
     */
    var isNeedBackToMain: Boolean = false

    private val viewModelLazy: NewCourseViewModel by viewModels()

    companion object {

        @JvmStatic
        fun start(context: Context, needBackToMain: Boolean = false) {
            val intent = Intent(context, NewCourseActivity::class.java)
            intent.putExtra("is_need_back_to_main", needBackToMain)
            context.startActivity(intent)
        }
    }

    /**
     * Returns the viewModels()-backed instance, so the object handed to BaseActivity2 is the same
     * one whose LiveData is observed in initUI.
     */
    override fun createViewModel(): NewCourseViewModel {
        return getViewModel()
    }


    private fun initUI() {
        val listAdapter = MultiTypeAdapter().apply {
            register(NewCourseBean::class.java, NewCourseViewBinder())
        }
        binding.recyclerView.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@NewCourseActivity)
            // Stops a second 20dp transparent divider from being stacked if initUI runs again on
            // the same RecyclerView, since each extra decoration would widen the gaps.
            if (itemDecorationCount <= 0) {
                ListItemDivider
                    .OneSideBuilder()
                    .setDividerSize(resources.getDimension(R.dimen.dp_20))
                    .setColor(Color.TRANSPARENT)
                    .build().also { itemDecoration ->
                        addItemDecoration(itemDecoration)
                    }
            }
        }

        // 添加数据观察者
        getViewModel().newCourseBeanLiveData.observe(this@NewCourseActivity) { state ->
            handleDataState(listAdapter,state)
        }
    }

    // 默认ViewModel
    private fun getViewModel() = viewModelLazy


    private fun setupRefresh() {
        binding.loadView.setReloadListener {
            setStatusBarLight()
            refreshData()
        }
    }

    private fun handleDataState(
        listAdapter: MultiTypeAdapter,
        state: DataResult<*>
    ) {
        // Empty is treated as still loading, not as no data. Only a Success with a null or empty
        // list, or an Error, shows the no-data view. For example, Success(listOf(a, b)) hides the
        // load view and shows two rows.
        when (state) {
            is DataResult.Empty -> {
                binding.loadView.showLoading()
            }

            is DataResult.Success -> {
                val list = state.value as List<Any>? ?: emptyList<Any>()
                when {
                    list.isEmpty() -> showEmptyState()
                    else -> {
                        binding.loadView.hide()
                        listAdapter.items = list
                        // The whole item list is replaced at once, so a full data-set refresh is
                        // used instead of per-item notifications.
                        listAdapter.notifyDataSetChanged()
                    }
                }
            }

            is DataResult.Error -> showEmptyState()
        }
    }

    /**
     * The request is started before the loading view is shown. The result comes back through the
     * observer registered in initUI, which then hides or replaces this loading state.
     */
    private fun refreshData() {
        getViewModel().obtainNewCoursePackageList()
        binding.loadView.showLoading() // 显示加载状态
    }

    private fun showEmptyState() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(false)
            init()
        }
        binding.loadView.showNoData()
    }


    private fun setStatusBarLight() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            init()
        }
    }

    override fun initData() {
        isNeedBackToMain = intent.getBooleanExtra("is_need_back_to_main", false)

        // Any non-zero status replaces this screen with CurriculumListActivity and passes along
        // the same back-to-main flag. A status of zero leaves the list showing.
        getViewModel().observeBuyStatus { status ->
            if (status != 0) {
                CurriculumListActivity.start(this@NewCourseActivity,isNeedBackToMain)
                finish()
            }
        }
        initUI()
        setupRefresh()
        refreshData()
        EventTracker.instance.sendCourseListPageVisit()

    }

    /**
     * When the flag is set, MainActivity is started after the default back handling. finish is
     * then called in both cases.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(isNeedBackToMain){
            startActivity(Intent(this@NewCourseActivity, MainActivity::class.java))
        }
        finish()
    }
}
