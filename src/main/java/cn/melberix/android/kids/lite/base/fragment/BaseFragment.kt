/*
 * Provides an abstract fragment base. onCreate hands arguments to handleArguments, runs initData
 * and registers the view model as a lifecycle observer. onCreateView inflates the subclass layout
 * into the shared fragment_base container, runs initViews, wires an optional LoadView to the view
 * model's loadState, then calls initListeners. onDestroyView removes that callback. Hidden,
 * visibility, pause, resume and view-created events go to FragmentTrackHelper, and open and close
 * transitions get fixed animations.
 */
package cn.melberix.android.kids.lite.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentTransaction
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.databinding.FragmentBaseBinding
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.LoadView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper

abstract class BaseFragment<DB : ViewDataBinding, VM : BaseViewModel> : androidx.fragment.app.Fragment() {
    protected lateinit var mDataBinding: DB

    protected lateinit var mViewModel: VM

    /** mViewModel under the name subclasses use. */
    protected var viewModel: VM
        get() = mViewModel
        set(value) {
            mViewModel = value
        }

    private lateinit var mFragmentBaseBinding: FragmentBaseBinding

    private var loadView: LoadView? = null

    private var loadStateCallback: OnPropertyChangedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, handleArguments is not called at all.
        arguments?.let {
            handleArguments(it)
        }
        initData()
        // Reads the lateinit mViewModel, so it must be assigned in handleArguments or initData.
        lifecycle.addObserver(mViewModel)
    }

    protected open fun handleArguments(args: Bundle) {
    }

    protected abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mFragmentBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_base, container, false)
        // The subclass layout goes inside the shell's layoutContent, so its root is never the view
        // returned here.
        mDataBinding = DataBindingUtil.inflate(inflater, contentViewId(), mFragmentBaseBinding.layoutContent, true)
        initViews()
        loadView = createLoadView()
        // Only with a LoadView is a loadState callback registered; otherwise state changes are not
        // shown.
        if (loadView != null) {
            initLoadState()
        }
        initListeners()
        return mFragmentBaseBinding.root
    }

    protected abstract fun initViews()

    /** The layout: subclasses give it here or under contentViewId2. */
    protected open fun contentViewId(): Int = contentViewId2()

    /**
     * Returns 0 unless overridden, so a subclass has to override either this or contentViewId to
     * supply a real layout.
     */
    protected open fun contentViewId2(): Int = 0

    /** Listeners are set up here or in init. */
    protected open fun initListeners() = init()

    /**
     * Empty by default, so unless init or initListeners is overridden no listeners are set up.
     */
    protected open fun init() {
    }

    override fun onDestroyView() {
        mViewModel.run {
            // A new callback is registered each time the view is created, so removing it here
            // keeps callbacks from piling up on the view model across view recreations.
            if (loadStateCallback != null) {
                loadState.removeOnPropertyChangedCallback(loadStateCallback!!)
            }
        }
        super.onDestroyView()
    }

    open fun createLoadView(): LoadView? = null

    private fun initLoadState() {
        mViewModel.run {
            // Rereads the current loadState instead of using sender, and ignores null.
            loadStateCallback = object : OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    loadState.get()?.let {
                        handleLoadState(it)
                    }
                }
            }
            loadState.addOnPropertyChangedCallback(loadStateCallback!!)
        }
    }

    private fun handleLoadState(loadState: LoadState) {
        when (loadState) {
            LoadState.LOADING -> loadView?.showLoading()
            LoadState.NO_NETWORK -> loadView?.showNoNetwork()
            LoadState.NO_DATA -> loadView?.showNoData()
            // A failed load only counts as an error while the network is reachable
            LoadState.ERROR -> if (NetworkUtils.isNetworkConnected(KidsApplicationLike.getAppContext())) {
                loadView?.showLoadFailed()
            } else {
                loadView?.showNoNetwork()
            }
            else -> loadView?.hide()
        }
    }

    /**
     * Each tracked override calls super first and then reports the event to FragmentTrackHelper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    /**
     * Picks animations only from the transit code and ignores nextAnim. For example,
     * TRANSIT_FRAGMENT_OPEN with enter true loads fragment_open_enter. Any other transit returns
     * null, so no animation comes from this override.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return when (transit) {
            FragmentTransaction.TRANSIT_FRAGMENT_OPEN -> {
                return AnimationUtils.loadAnimation(context, if (enter) R.anim.fragment_open_enter else R.anim.fragment_open_exit)
            }
            FragmentTransaction.TRANSIT_FRAGMENT_CLOSE -> {
                return AnimationUtils.loadAnimation(context, if (enter) R.anim.fragment_close_enter else R.anim.fragment_close_exit)
            }

            else -> {
                null
            }
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

}
