/*
 * A container that shows one of three pre-inflated child views: a shared state view used for
 * no-network, load-failed and no-data, a loading view, and a loading-exit view. Layout ids come
 * from styled attributes with defaults, the state layout's default depending on orientation at
 * construction. Each show method removes all children, adds the one needed view, makes the
 * container visible and, for state variants, sets the image, message and reset button visibility;
 * if that view was never inflated it hides the container instead. The reset button plays a sound
 * and then either shows a toast when offline or calls reloadCallback.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.componentbase.util.isLandscape
import cn.melberix.android.kids.lite.utils.ToastHelper

/**
 * @Desc 状态加载布局 只需关注loadStateLayout、loadingLayout、loadingExitLayout的布局
 */
open class LoadView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * These are inflated without attaching to this layout and join the hierarchy only when a show
     * method adds them.
     */
    var loadStateView: View? = null
    var tvLoad:TextView?=null
    var loadingView: View? = null
    var loadingExitView: View? = null
    /**
     * While views is null, findView skips the cache and looks ids up on every call.
     */
    var views: SparseArrayCompat<View>? = null
    var reloadCallback: (() -> Unit)? = null

    @LayoutRes
    var loadStateLayout: Int = 0

    @LayoutRes
    var loadingLayoutId: Int = 0

    @LayoutRes
    var loadingExitLayoutId: Int = 0

    var loading_dismiss_when_click: Boolean = false
    var hintText: String? = ""


    init {
        context.obtainStyledAttributes(
                attrs, R.styleable.LoadView
        ).apply {
            // The orientation check runs once here, so rotating later does not switch the state
            // layout; indices 3, 2 and 1 give the loading layout, exit layout and dismiss flag.
            loadStateLayout = getResourceId(0,
                    if (isLandscape(context)) 2131558863 else 2131558867)
            loadingLayoutId =
                    getResourceId(3, 2131558864)
            loadingExitLayoutId = getResourceId(
                    2,
                    2131558862
            )
            loading_dismiss_when_click =
                    getBoolean(1, false)
            recycle()
        }
        initVariables(context)
    }

    private fun initViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // A zero id skips inflation, leaving the view null so the matching show methods hide the
        // container.
        loadStateLayout.takeIf { it != 0 }?.also {
            loadStateView = inflater.inflate(it, this, false).apply {
                findViewById<TextView>(R.id.resetTV)?.apply { setOnClickListener {
                    SoundPoolManager.getInstanceLazy().playFirstSound()
                    // When offline the reload callback is not called and only a toast appears.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastHelper.showResStyled(2131820769)
                    } else {
                        // reloadCallback is read at click time, so a callback set after inflation
                        // through setReloadListener is still used.
                        this@LoadView.reloadCallback?.invoke()
                    }
                }
                }
            }
        }

        loadingLayoutId.takeIf { it != 0 }
                ?.also { loadingView = inflater.inflate(it, this, false) }

        loadingExitLayoutId.takeIf { it != 0 }?.also {
            loadingExitView = inflater.inflate(it, this, false)
        }
    }

    private fun initVariables(context: Context) {
        initViews(context)
        // Called with no ids, so the loop in setClickListeners registers nothing here.
        setClickListeners(this)
    }

    /**
     * 获取控件
     */
    fun <T : View> findView(@IdRes id: Int): T {
        // Lookup order is cache, then the state view, then this layout's own hierarchy.
        var view: View? = views?.get(id)
        view = view ?: run {
            loadStateView?.findViewById(id)
        }
        if (view == null) {
            view = this.findViewById(id)
            // Only ids resolved through this layout's own findViewById are stored in the cache.
            views?.put(id, view)
        }
        return view as T
    }


    /**
     * 设置点击事件
     *
     * @param onClickListener 点击事件
     * @param viewIds         控件id
     */
    fun setClickListeners(onClickListener: OnClickListener, @IdRes vararg viewIds: Int) {
        for (id in viewIds) {
            findView<View>(id).setOnClickListener(onClickListener)
        }
    }

    /**
     * 重写该方法联合setOnClickListener进行加载页面的点击事件设置
     */
    override fun onClick(v: View?) {
        // With the flag set, any click routed here hides the whole container.
        if (loading_dismiss_when_click) {
            hide()
        }
        Log.d("TAG", "onClick: ")
    }

    fun setTextById(@IdRes id: Int, @StringRes stringId: Int) {
        findView<TextView>(id).setText(stringId)
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun showNoNetwork() {
        if (loadStateView == null) hide()
        else {
            // Removing all children first matters because addView throws if the view still has a
            // parent, as it would after an earlier show call.
            removeAllViews()
            addView(loadStateView)
            show()
            loadStateView?.findViewById<ImageView>(R.id.no_data_iv)?.setImageResource(2131232063)
            loadStateView?.findViewById<TextView>(R.id.no_data)?.text = context.getString(2131821199)
            // Unlike load-failed and no-data, this state hides the reset button, so no retry is
            // offered.
            loadStateView?.findViewById<TextView>(R.id.resetTV)?.visibility=View.GONE
            loadingView?.visibility = View.GONE
            loadingExitView?.visibility = View.GONE
            loadStateView?.visibility = View.VISIBLE
        }
    }

    fun showLoadFailed() {
        if (loadStateView == null) hide()
        else {
            removeAllViews()
            addView(loadStateView)
            show()
            loadStateView?.findViewById<ImageView>(R.id.no_data_iv)?.setImageResource(2131232060)
            loadStateView?.findViewById<TextView>(R.id.no_data)?.text = context.getString(2131821200)
            // The reset button is visible here so the user can retry the load.
            loadStateView?.findViewById<TextView>(R.id.resetTV)?.visibility=View.VISIBLE
            loadingView?.visibility = View.GONE
            loadingExitView?.visibility = View.GONE
            loadStateView?.visibility = View.VISIBLE
        }
    }

    fun showLoadingExit() {
        // The exit view replaces every other child; the state and loading views are also set to
        // GONE in case they are reused later.
        if (loadingExitView == null) hide()
        else {
            removeAllViews()
            addView(loadingExitView)
            show()
            loadStateView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
            loadingExitView?.visibility = View.VISIBLE
        }
    }

    fun showLoading() {
        // Without a loading layout the container hides rather than showing an empty frame.
        if (loadingView == null) hide()
        else {
            removeAllViews()
            addView(loadingView)
            show()
            loadStateView?.visibility = View.GONE
            loadingExitView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        }
    }

    fun showNoData() {
        if (loadStateView == null) hide()
        else {
            removeAllViews()
            addView(loadStateView)
            show()
            loadStateView?.findViewById<ImageView>(R.id.no_data_iv)?.setImageResource(2131232059)
            loadStateView?.findViewById<TextView>(R.id.no_data)?.text = context.getString(2131821201)
            // No-data keeps the reset button visible, sharing the state view with the other two
            // state variants but with its own image and message.
            loadStateView?.findViewById<TextView>(R.id.resetTV)?.visibility=View.VISIBLE
            loadingView?.visibility = View.GONE
            loadingExitView?.visibility = View.GONE
            loadStateView?.visibility = View.VISIBLE
        }
    }

    fun hide() {
        visibility = View.GONE
    }

    fun setReloadListener(action: () -> Unit) {
        reloadCallback = action
    }

    open fun configure(
        loadStateLayout: Int = 0,
        loadFailedLayout: Int = 0,
        loadingLayout: Int = 0,
        noDataLayout: Int = 0,
        loadingExitLayout: Int = 0
    ) {
        // initViews skips zero ids, so passing 0 keeps the previously inflated view rather than
        // clearing it; non-zero ids re-inflate a new view.
        this.loadStateLayout = loadStateLayout
        this.loadingLayoutId = loadingLayout
        this.loadingExitLayoutId = loadingExitLayout
        initViews(context)
    }
}
