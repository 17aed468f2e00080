/*
 * Shows one purchased package's order and its delivery entries. start() puts the package id into
 * the intent, and init() reads it back, asks OrderDetailVM to load that order, and binds the VM's
 * treasures list to a RecyclerView through DeliveryInfoItemAdapter. Tapping a delivery row copies
 * its express number and opens DeliveryDetailActivity with that row's logistics info. Tapping the
 * amount text copies teacherWechatId2 and opens the chat app, but only when WxShareHelper reports
 * it installed. initViews creates the view model, and initEvents hands that same mViewModel to the
 * layout binding.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.databinding.ObservableList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.activity.BaseActivity
import cn.melberix.android.kids.lite.base.adapter.BaseAdapter
import cn.melberix.android.kids.lite.base.viewholder.BaseViewHolder
import cn.melberix.android.kids.lite.common.util.TimeUtils
import cn.melberix.android.kids.lite.databinding.ActivityOrderDetailBinding
import cn.melberix.android.kids.lite.databinding.ItemDeliveryInfoBinding
import cn.melberix.android.kids.lite.module.parentcenter.model.Treasure
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.OrderDetailVM
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.views.LoadView
import cn.melberix.android.kids.lite.views.SimpleToolbar

class OrderDetailActivity : BaseActivity<ActivityOrderDetailBinding, OrderDetailVM>(), SimpleToolbar.BackListener {
    companion object {
        /**
         * Extra key shared by start() and init(). The id is stored as a Long, so it must be read
         * back with getLongExtra.
         */
        val PACKAGE_ID_KEY = "purchased_packageid"
        fun start(context: Context, packageId: Long) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.apply {
                putExtra(PACKAGE_ID_KEY, packageId)
            }
            context.startActivity(intent)
        }
    }


    override fun contentViewId(): Int = R.layout.activity_order_detail

    override fun createLoadView(): LoadView = dataBinding.loadView

    override fun initViews() {
        setViewModel(OrderDetailVM())
    }

    override fun initEvents() {
        dataBinding.setViewModel(this.mViewModel)
    }

    override fun init() {
        // A missing extra and an id of 0 both read as 0. Either one returns before loadOrder, so
        // no adapter, click listener or reload listener gets set up.
        val orderId = intent.getLongExtra(PACKAGE_ID_KEY, 0L)
        if (orderId == 0L) return

        mViewModel.loadOrder(orderId)

        // The adapter is given mViewModel.treasures, the list that loadOrder fills. Rows cast each
        // item to Treasure, so that list may only hold Treasure objects.
        val adapter = DeliveryInfoItemAdapter(mViewModel.treasures)
        adapter.setItemClickListener { _, position, dataList ->
            val treasure = dataList[position] as Treasure
            // The number is copied before navigating, so it is already on the clipboard when the
            // delivery detail page opens.
            ClipboardUtils.copy(this, treasure.expressNum)
            ToastHelper.showStyled(getString(R.string.delivery_number_copied))
            //进入物流信息页
            DeliveryDetailActivity.startDeliveryDetailActivity(
                this,
                treasure.logisticsInfo
            )
        }

        dataBinding.apply {
            amountText.setOnClickListener {
                // 复制老师微信
                SoundPoolManager.getInstanceLazy().playFirstSound()
                val wxShareHelper = WxShareHelper(applicationContext)
                // When the app is not installed, nothing is copied and only the permission toast
                // shows.
                if (wxShareHelper.isWeChatInstalled) {
                    ClipboardUtils.copy(
                        applicationContext,
                        mViewModel.teacherWechatId2.get()
                    )
                    ClipboardUtils.openWeChat(applicationContext)
                } else {
                    ToastHelper.showStyled(getString(R.string.toast_wx_permission_reject))
                }
            }

            goodsList.apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(context)
                // The divider drawable is replaced only when getDrawable returns non-null;
                // otherwise the decoration keeps its default divider.
                addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    getDrawable(R.drawable.divider_h_session)?.let {
                        setDrawable(it)
                    }
                })
            }

            // Retrying from the load view calls refresh(), not loadOrder, so it depends on the
            // view model keeping the id from the first load.
            loadView.setReloadListener { mViewModel.refresh() }
        }
    }

    override fun onBack() {
        finish()
    }

    /**
     * Binds each Treasure in the shared list to a DeliveryInfoViewHolder. The item count is read
     * live from dataList.size.
     */
    class DeliveryInfoItemAdapter(dataList: ObservableList<Any>) : BaseAdapter<DeliveryInfoViewHolder>(dataList) {

        override fun onBindViewHolder(holder: DeliveryInfoViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val treasure = dataList[position] as Treasure

            // The list size is passed along so the base bindData receives the position and the
            // total count.
            holder.bindDeliveryInfo(position, treasure,dataList.size)
        }

        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryInfoViewHolder =
            DeliveryInfoViewHolder(parent)
    }

    class DeliveryInfoViewHolder internal constructor(parent: ViewGroup) :
        BaseViewHolder<ItemDeliveryInfoBinding, Treasure>(parent,R.layout.item_delivery_info) {

        /**
         * Runs the base bindData first, then fills the four text fields only when a binding
         * exists. deliveryTime is formatted to the minute by TimeUtils.
         */
        fun bindDeliveryInfo(position: Int, data: Treasure, count: Int) {
            super.bindData(position, data,count)
            binding?.let {
                it.goodsText.text = data.expressGoods
                it.deliveryTimeText.text = TimeUtils.formatDateTimeMinute(data.deliveryTime)
                it.companyText.text = data.expressCompany
                it.numText.text = data.expressNum
            }
        }

        override fun initView() {

        }

        override fun initData() {
        }
    }
}
