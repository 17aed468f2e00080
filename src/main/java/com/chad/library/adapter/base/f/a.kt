/*
 * Abstract item provider for a BaseProviderMultiAdapter: a subclass supplies the view type g(),
 * the layout h() and the binding a(), and m() inflates h() into a BaseViewHolder. The click,
 * long-click, payload and attach hooks default to doing nothing or returning false, so subclasses
 * override only what they need. The adapter is given through r() and held weakly, so c() returns
 * null before r() runs or once the adapter is collected. The lists returned by d() and e() are
 * created lazily and stay the same instance for the provider's lifetime.
 */
package com.chad.library.adapter.base.f

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

abstract class a<T> {

    /**
     * Weak reference, so the provider does not keep the adapter reachable; null until r() is
     * called.
     */
    private var b: WeakReference<BaseProviderMultiAdapter<T>>? = null
    /**
     * NONE mode uses no locking, so first access from two threads at once could create two
     * separate lists.
     */
    private val c: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList() }
    private val d: ArrayList<Int> by lazy(mode = LazyThreadSafetyMode.NONE) { ArrayList() }

    /**
     * Must be assigned before it is read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var a: Context

    /**
     * Item ViewType 类型
     * @return Int
     */
    abstract fun g(): Int

    /**
     * Item 布局
     * @return Int
     */
    @LayoutRes
    abstract fun h(): Int

    /**
     * Item 数据绑定
     * @param helper BaseViewHolder
     * @param item T
     */
    abstract fun a(helper: BaseViewHolder, item: T)


    /**
     * Null either when r() was never called or when the adapter has been garbage collected.
     */
    open fun c(): BaseProviderMultiAdapter<T>? = b?.get()

    /**
     * Returns the same mutable list on every call, so additions made by callers persist.
     */
    fun d(): ArrayList<Int> = f()

    fun e(): ArrayList<Int> = i()

    /**
     * 创建 ViewHolder
     * @param parent ViewGroup
     * @param viewType Int
     * @return VH
     */
    open fun m(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder = BaseViewHolder(parent.getItemView(h()))

    /**
     * 使用Payloads更新
     * @param helper BaseViewHolder
     * @param item T
     * @param payloads List<Any>
     */
    open fun b(helper: BaseViewHolder, item: T, payloads: List<Any>) = Unit

    /**
     * 长按回调，默认不消费
     */
    open fun k(
        helper: BaseViewHolder,
        view: View,
        data: T,
        position: Int
    ): Boolean = false


    /**
     * 点击回调，默认空实现
     */
    open fun l(
        helper: BaseViewHolder,
        view: View,
        data: T,
        position: Int
    ) = Unit

    /**
     * 长按回调，默认不消费
     */
    open fun n(
        helper: BaseViewHolder,
        view: View,
        data: T,
        position: Int
    ): Boolean = false

    /**
     * ViewHolder 回调，默认空实现
     */
    open fun q(viewHolder: BaseViewHolder, position: Int) = Unit

    /**
     * ViewHolder 窗口状态回调，默认空实现
     */
    open fun p(holder: BaseViewHolder) = Unit

    /**
     * ViewHolder 窗口状态回调，默认空实现
     */
    open fun o(holder: BaseViewHolder) = Unit

    /**
     * 点击回调，默认空实现
     */
    open fun j(
        helper: BaseViewHolder,
        view: View,
        data: T,
        position: Int
    ) = Unit

    /**
     * Replaces any adapter stored earlier.
     */
    fun r(adapter: BaseProviderMultiAdapter<T>) {
        b = WeakReference(adapter)
    }

    private fun f(): ArrayList<Int> = c

    private fun i(): ArrayList<Int> = d

}
