/*
 * A ConstraintLayout that holds up to three state overlays (empty, error and loading). Each
 * overlay is inflated from a layout id read from XML attributes and added as a child while the
 * view is constructed. The show*View methods make the container visible, set the chosen overlay to
 * VISIBLE and set the other inflated overlays to GONE. If the chosen overlay was never inflated,
 * the whole container goes GONE instead, and only the error path notifies the listener.
 * setForceHideState detaches children or re-attaches overlays, and getView caches id lookups in a
 * map that initViews creates.
 */
package cn.melberix.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.collection.SparseArrayCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class CMVideoLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Invoked only from showErrorView, after the error overlay has been made visible.
     */
    var onErrorViewShowListener: OnErrorViewShowListener? = null
    var emptyView: View? = null
    var errorView: View? = null
    var loadingView: View? = null

    @LayoutRes
    var emptyLayoutId: Int = 0

    @LayoutRes
    var errorLayoutId: Int = 0

    @LayoutRes
    var loadingLayoutId: Int = 0

    var views: SparseArrayCompat<View>? = null

    init {
        // Each id defaults to 0 when its attribute is absent; initViews treats 0 as no overlay and
        // leaves the matching view null.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CMVideoLoadView)
        emptyLayoutId = typeArray.getResourceId(R.styleable.CMVideoLoadView_empty_layout_id, 0)
        errorLayoutId = typeArray.getResourceId(R.styleable.CMVideoLoadView_error_layout_id, 0)
        loadingLayoutId = typeArray.getResourceId(R.styleable.CMVideoLoadView_loading_layout_id, 0)
        typeArray.recycle()
        // Must run after the three ids are read, because initViews inflates from them and also
        // creates the getView cache.
        initViews(context)
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Forwards the click to the auto-track helper; the view takes no other action on click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    private fun initViews(context: Context) {
        val mInflater = LayoutInflater.from(context)
        if (emptyLayoutId != 0) {
            // Inflating with attachToRoot false gives the root this container's layout params, and
            // addView then attaches it. Adding in the order empty, error, loading means later
            // overlays draw above earlier ones.
            emptyView = mInflater.inflate(emptyLayoutId, this, false)
            emptyView?.let { addView(it) }
        }
        if (errorLayoutId != 0) {
            errorView = mInflater.inflate(errorLayoutId, this, false)
            errorView?.let { addView(it) }
        }
        if (loadingLayoutId != 0) {
            loadingView = mInflater.inflate(loadingLayoutId, this, false)
            loadingView?.let { addView(it) }
        }
        views = SparseArrayCompat()

        setClickListeners(this)

    }

    fun <T : View> getView(@IdRes viewId: Int): T {
        // On a miss, the result of findViewById is stored in the cache. The cast to T is
        // unchecked, so the caller's type must match the view at that id.
        var view = views?.get(viewId)
        if (null == view) {
            view = findViewById(viewId)
            views?.put(viewId, view)
        }

        return view as T
    }



    fun hide() {
        visibility = View.GONE
    }

    fun setClickListeners(
        onClickListener: View.OnClickListener,
        @IdRes vararg viewIds: Int
    ) {
        for (viewId in viewIds) {
            getView<View>(viewId).setOnClickListener(onClickListener)
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }


    var forceHide = false


    /**
     * All three show methods follow this pattern: if the chosen overlay is null, the whole
     * container is hidden rather than showing a blank state.
     */
    fun showErrorView() {
        if (errorView == null) {
            hide()
        } else {
            show()
            loadingView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            errorView?.visibility = View.VISIBLE
            onErrorViewShowListener?.onErrorViewShow()
        }
    }

    fun showLoadingView() {
        if (loadingView == null) {
            hide()
        } else {
            show()
            errorView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        }
    }


    fun showEmptyView() {
        if (emptyView == null) {
            hide()
        } else {
            show()
            errorView?.visibility = View.GONE
            loadingView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    /**
     * True removes every child, including views added by other code. False re-adds only inflated
     * overlays whose parent is null, in the order empty, loading, error, which differs from the
     * construction order. Re-added overlays keep whatever visibility they last had.
     */
    fun setForceHideState(forceHide: Boolean) {

        if (forceHide) {
            if (childCount != 0) {
                removeAllViews()
            }
        } else {
            if (emptyView != null && emptyView?.parent == null) {
                emptyView?.let { addView(it) }
            }
            if (loadingView != null && loadingView?.parent == null) {
                loadingView?.let { addView(it) }
            }
            if (errorView != null && errorView?.parent == null) {
                errorView?.let { addView(it) }
            }
        }

    }


    /**
     * Implemented by the host; the shown code calls only onErrorViewShow.
     */
    interface OnErrorViewShowListener {
        fun onErrorViewShow()
        fun onLoadingViewShow()
    }

}
