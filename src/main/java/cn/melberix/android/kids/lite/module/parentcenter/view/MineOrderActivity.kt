/*
 * Lists the user's orders in a RecyclerView fed by MineOrderVM's orders list, and opens
 * OrderDetailActivity with the tapped order's purchasedPackageId. init registers the activity with
 * EventBus, and onDestroy unregisters it. A NoOrderEvent swaps NoOrderFragment into the container,
 * while a NoOrderBackEvent closes the screen. The load view's reload action asks the view model to
 * reload.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.base.adapter.BaseAdapter
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.databinding.ActivityMineOrderBinding
import cn.melberix.android.kids.lite.databinding.OrderItemBinding
import cn.melberix.android.kids.lite.module.parentcenter.model.NoOrderBackEvent
import cn.melberix.android.kids.lite.module.parentcenter.model.NoOrderEvent
import cn.melberix.android.kids.lite.module.parentcenter.model.Order
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.MineOrderVM
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.SimpleToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineOrderActivity : BaseActivity<ActivityMineOrderBinding, MineOrderVM>(),
    SimpleToolbar.BackListener {
    override fun initEvents() {
        dataBinding.viewModel = viewModel
    }

    override fun createLoadView(): LoadView {
        return dataBinding.loadView
    }

    override fun initViews() {
        // The view model is created here, and initEvents binds it to the layout while init starts
        // loading from it.
        viewModel = MineOrderVM()
    }

    override fun init() {
        EventBus.getDefault().register(this)
        viewModel.loadOrders()
        // The adapter is built on the view model's orders list itself, and the new instance is
        // read back to attach the click listener.
        dataBinding.orderList.adapter = MineOrderItemAdapter(viewModel.orders)
        val adapter = dataBinding.orderList.adapter as MineOrderItemAdapter
        dataBinding.orderList.layoutManager = LinearLayoutManager(baseContext)
        adapter.setItemClickListener(object : BaseAdapter.ItemClickListener<Any> {
            override fun onItemClick(
                holder: Any,
                position: Int,
                dataList: ObservableList<Any>
            ) {
                // Items come back as Any and are cast to Order, so the orders list is expected to
                // hold only Order objects.
                val order = dataList[position] as Order
                OrderDetailActivity.start(this@MineOrderActivity, order.purchasedPackageId)
            }
        })
        dataBinding.loadView.setReloadListener {
            viewModel.reload()
        }
    }

    override fun contentViewId(): Int = R.layout.activity_mine_order

    override fun onBack() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Item count is read directly from the backing list, and each bound item is cast to Order.
     */
    class MineOrderItemAdapter(dataList: ObservableArrayList<Any>) :
        BaseAdapter<MineOrderViewHolder>(dataList) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineOrderViewHolder {
            return MineOrderViewHolder(parent)
        }

        override fun onBindViewHolder(holder: MineOrderViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindData(position, dataList[position] as Order, dataList.size)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    class MineOrderViewHolder(parent: ViewGroup) :
        BaseViewHolder<OrderItemBinding, Order>(parent, R.layout.item_order_mine) {
        override fun initView() {}
        override fun initData() {}

        /**
         * Shows the package name, price description and term name; if the holder has no binding,
         * the row is left unfilled.
         */
        override fun bindData(position: Int, data: Order, count: Int) {
            super.bindData(position, data, count)
            val binding = mDataBinding
            if (binding != null) {
                binding.nameText.text = data.packageName
                binding.priceText.text = data.priceDesc
                binding.statusText.text = data.termName
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoOrderBackEvent(noOrderBackEvent: NoOrderBackEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoOrderEvent(noOrderEvent: NoOrderEvent) {
        // commitAllowingStateLoss allows the swap to go through even if the event arrives after
        // the activity's state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(im.zego.videocapture.R.id.container, NoOrderFragment()).commitAllowingStateLoss()
    }
}
