/*
 * Base fragment that inflates a data-binding layout, creates an optional LoadView and runs
 * initData in onCreateView. If a view model already exists by then, its loadState is shown on the
 * LoadView for the view's lifetime. The view model is created on first access to mViewModel or
 * viewModel and then cached. The fragment can run lazyLoad once on the first resume, reports
 * lifecycle and visibility changes to the Sensors Data tracker, and offers EventBus register and
 * unregister helpers.
 */
package cn.melberix.android.kids.lite.http.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.LoadView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment2<DB : ViewDataBinding, T : BaseViewModel2> : Fragment() {
    private var createdViewModel: T? = null
    protected lateinit var mDataBinding: DB
    val binding: DB
        get() = mDataBinding
    val viewModel: T
        get() = mViewModel

    /**
     * Throws NullPointerException when createViewModel returns null, which is the default. A null
     * result is not cached, so each access calls createViewModel again.
     */
    val mViewModel: T
        get() {
            if (createdViewModel == null) createdViewModel = createViewModel()
            return createdViewModel!!
        }


    private var loadView: LoadView? = null
    private var hasLoadedData = false

    /**
     * @return loadView
     */
    open fun createLoadView(): LoadView? {
        return null
    }

    /**
     * @return 布局ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * @return viewModel
     */
    open fun createViewModel(): T? {
        return null
    }

    /**
     * 初始化数据
     */
    open fun initData() {}

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mDataBinding.lifecycleOwner = this
        loadView = createLoadView()
        initData()

        // Checks the cached field rather than mViewModel, so a fragment without a view model does
        // not throw here. The observer is attached only if initData or earlier code already read
        // mViewModel.
        if (createdViewModel != null) mViewModel.loadState.observe(viewLifecycleOwner) { showLoadState(it) }

        return mDataBinding.root
    }

    /**
     * ERROR picks showNoNetwork or showLoadFailed from connectivity when the state arrives.
     * Unlisted states hide the view, and a null loadView ignores all states.
     */
    private fun showLoadState(loadState: LoadState) = when (loadState) {
        LoadState.LOADING -> {
            loadView?.showLoading()
        }
        LoadState.NO_NETWORK -> {
            loadView?.showNoNetwork()
        }
        LoadState.NO_DATA -> {
            loadView?.showNoData()
        }
        LoadState.ERROR -> {
            if (NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())) {
                loadView?.showLoadFailed()
            } else {
                loadView?.showNoNetwork()
            }
        }
        else -> {
            loadView?.hide()
        }
    }

    /**
     * 是否需要懒加载
     */
    open fun needLazyLoad(): Boolean {
        return false
    }

    /**
     * 初始化懒加载内容
     */
    open fun lazyLoad() {}

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()

        // hasLoadedData is never reset, so lazyLoad runs on the first resume only. Later resumes
        // skip it, including those after the view is recreated on the same fragment instance.
        if (needLazyLoad() && !hasLoadedData) {
            hasLoadedData = true
            lazyLoad()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    open fun registerEventBus2() {
        // The isRegistered checks make repeated register or unregister calls do nothing, instead
        // of registering this fragment twice or unregistering it when it is not registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun unregisterEventBus2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
