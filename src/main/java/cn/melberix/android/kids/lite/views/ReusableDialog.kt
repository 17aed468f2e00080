/*
 * A full-screen dialog assembled by ReusableDialogBuilder from a content view, an optional theme
 * and optional window animations. init installs the view, blocks closing by the back key or an
 * outside touch, and sizes the window to the host Activity's decor view. It also sets immersive
 * flags and a transparent, unpadded background. The builder's context must be an Activity, and a
 * content view must be set before build(). getView caches lookups per id, and the cache is cleared
 * whenever the content is replaced.
 */
package cn.melberix.android.kids.lite.views

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * 全屏弹窗
 */

class ReusableDialog private constructor(builder: ReusableDialogBuilder) : Dialog(builder.context, if (builder.theme == -1) 0 else builder.theme) {

    /**
     * Maps view ids to views already found, so repeated getView calls skip findViewById.
     */
    private val viewCache = SparseArray<View>()

    /**
     * Holds the builder's Context despite its name. It is cast to Activity for sizing and set to
     * null by dismiss.
     */
    private var contentView: Context? = builder.context
    /**
     * The view currently shown as the dialog's content.
     */
    private var contentView2: View? = builder.contentView

    init {
        // Calls the overridden setContentView, which also records the view and clears the cache.
        setContentView(contentView2!!)

        // 禁止按返回和点屏幕关闭
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // 设置全屏
        window!!.let {
            val lp = it.attributes
            val decorView = (contentView as Activity).window.decorView
            // The window copies the Activity decor view's current pixel size.
            lp.width = decorView.width
            lp.height = decorView.height
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            it.attributes = lp
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.decorView.setPadding(0, 0, 0, 0)
            // -1 means no window animation was chosen.
            if (builder.animationRes != -1) {
                it.setWindowAnimations(builder.animationRes)
            }
        }
    }

    fun getContentView(): View? {
        return contentView2
    }

    fun <T : View> getView(@IdRes viewId: Int): T {
        // The first lookup for an id searches the content view and stores the result; later calls
        // return the stored view, cast to the caller's type.
        var view = viewCache[viewId]
        if (view == null) {
            view = contentView2!!.findViewById<View>(viewId)
            viewCache.put(viewId, view)
        }
        return view as T
    }

    fun setViewText(@IdRes viewId: Int, text: String?) {
        getView<TextView>(viewId).text = text
    }

    override fun dismiss() {
        super.dismiss()
        // Drops the Context reference. A later setContentView(layoutResID) then inflates with the
        // dialog's own context.
        contentView = null
    }

    override fun setContentView(contentView: View) {
        this.contentView2 = contentView
        super.setContentView(contentView)
        // Cleared so views from the previous content are not returned.
        viewCache.clear()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        this.contentView2 = View.inflate(contentView ?: context, layoutResID, null)
        super.setContentView(this.contentView2)
        viewCache.clear()
    }

    class ReusableDialogBuilder(val context: Context) {

        @StyleRes
        internal var theme = -1

        @StyleRes
        internal var animationRes = -1

        internal var contentView: View? = null

        fun setContentLayout(@LayoutRes resId: Int): ReusableDialogBuilder {
            // Ignored once a view is set, so the first layout wins; setContentView2 always
            // replaces it.
            if (contentView != null) {
                return this
            }
            return setContentView2(View.inflate(this.context, resId, null))
        }

        fun setContentView2(view: View): ReusableDialogBuilder {
            this.contentView = view
            return this
        }

        fun setTheme(@StyleRes resId: Int): ReusableDialogBuilder {
            this.theme = resId
            return this
        }

        fun build(): ReusableDialog {
            // The dialog constructor dereferences contentView, so one must be set first.
            return ReusableDialog(this)
        }
    }

}
