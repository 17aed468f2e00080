/*
 * Provides an abstract activity base. onCreate sets up the system bars, passes the launch intent
 * to handleIntent, and then inflates the subclass layout from contentViewId inside the shared
 * activity_base container. After initViews and initEvents, an optional LoadView from
 * createLoadView is driven by the view model's loadState, then init runs and the view model is
 * added as a lifecycle observer. onDestroy detaches the loadState callback, and onPause and
 * onResume report to MobclickAgent.
 */
package cn.melberix.android.kids.lite.base.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ViewDataBinding
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.databinding.ActivityBaseBinding
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.views.LoadView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.r.hasNavigationBar
import com.gyf.immersionbar.r.hideStatusBar
import com.gyf.immersionbar.r.showStatusBar
import com.umeng.analytics.MobclickAgent
import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity<DB : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

    private lateinit var mActivityBaseBinding: ActivityBaseBinding

    protected lateinit var mDataBinding: DB

    protected lateinit var mViewModel: VM

    /** mViewModel under the names subclasses use: `viewModel = ...` or `setViewModel(...)`. */
    protected var viewModel: VM
        get() = mViewModel
        /**
         * Renamed on the JVM because the default setter would compile to setViewModel(VM),
         * clashing with the function below.
         */
        @JvmName("assignViewModel") set(value) {
            mViewModel = value
        }

    protected fun setViewModel(viewModel: VM) {
        mViewModel = viewModel
    }

    protected val dataBinding: DB
        get() = mDataBinding

    private var loadView: LoadView? = null

    private var loadStateCallback: OnPropertyChangedCallback? = null

    private var disposables: CompositeDisposable? = null

    protected open fun isStatusBarDarkFont(): Boolean = true
    protected open fun isNavigationBarDarkFont(): Boolean = true

    protected open fun initImmersionBar() {
        // Lets the window lay out past the screen limits, so content can extend under the system
        // bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        val immersionBar = ImmersionBar.with(this)
        // When this returns false the status bar is hidden outright rather than shown with light
        // icons.
        if (isStatusBarDarkFont()) {
            showStatusBar()
            immersionBar.statusBarDarkFont(isNavigationBarDarkFont())
        } else {
            hideStatusBar()
        }
        // The navigation bar is made transparent and hidden only on devices that report having
        // one.
        if (hasNavigationBar()) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        // Applies every option configured above, so it has to come last.
        immersionBar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        // Runs before any layout exists, so overrides can read the intent but cannot touch views.
        handleIntent(intent)
        setUpContentView()
    }

    protected open fun handleIntent(intent: Intent) {
    }

    private fun setUpContentView() {
        mActivityBaseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base)
        // The subclass layout is attached into the shell's layoutContent, so mDataBinding's root
        // sits inside mActivityBaseBinding.
        mDataBinding = DataBindingUtil.inflate(layoutInflater, contentViewId(), mActivityBaseBinding.layoutContent, true)
        initViews()
        initEvents()
        loadView = createLoadView()
        // With no LoadView no callback is registered, and loadState changes are then ignored.
        // mViewModel must already be assigned by initViews or initEvents in that case.
        if (loadView != null) {
            initLoadState()
        }
        init()
        // Reads mViewModel, so a subclass must have assigned it in init at the latest.
        lifecycle.addObserver(mViewModel)
    }

    private fun initLoadState() {
        mViewModel.run {
            // The callback rereads the current loadState rather than using sender, and null values
            // are skipped.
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

    internal fun handleLoadState(loadState: LoadState) {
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

    protected abstract fun contentViewId(): Int
    protected abstract fun initViews()
    protected abstract fun initEvents()
    protected abstract fun init()

    /**
     * Returning null, the default, turns off all load-state display for the screen.
     */
    open fun createLoadView(): LoadView? = null

    override fun onDestroy() {
        mViewModel.run {
            // Null when no LoadView was created, so there is nothing to remove.
            if (loadStateCallback != null) {
                loadState.removeOnPropertyChangedCallback(loadStateCallback!!)
            }
        }
        disposables?.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
