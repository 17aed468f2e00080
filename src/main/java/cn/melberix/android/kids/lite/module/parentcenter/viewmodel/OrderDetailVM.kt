/*
 * Fetches one order's detail by id and spreads it over observable fields in four groups: delivery,
 * treasures, teacher and course. loadOrder records the id, sets LOADING, and on success binds
 * every group before making the content visible; a null result sets NO_DATA and hides it. refresh
 * repeats the last request and does nothing until an id other than 0 has been loaded. The
 * companion adds a binding adapter that loads an image address into an ImageView with Glide.
 */
package cn.melberix.android.kids.lite.module.parentcenter.viewmodel

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderDetail
import cn.melberix.android.kids.lite.module.parentcenter.model.OrderModel
import cn.melberix.android.kids.lite.module.parentcenter.model.Treasure
import com.bumptech.glide.Glide

class OrderDetailVM : BaseViewModel() {

    /**
     * Holds the Treasure items of the current order, typed as Any for the bound list.
     */
    val treasures = ObservableArrayList<Any>()

    private val repository = OrderModel()

    val packageName: ObservableField<String> = ObservableField()
    val termName: ObservableField<String> = ObservableField()
    val purchasedTime: ObservableField<String> = ObservableField()
    val price: ObservableField<String> = ObservableField()

    val teacherWechatName2: ObservableField<String> = ObservableField()
    val teacherWechatId2: ObservableField<String> = ObservableField()
    val teacherWechatUrl2: ObservableField<String> = ObservableField()
    val hasTreasures: ObservableField<Boolean> = ObservableField(false) //是否有宝物


    public val userName2: ObservableField<String> = ObservableField()
    public val phone2: ObservableField<String> = ObservableField()
    public val address2: ObservableField<String> = ObservableField()
    public val area2: ObservableField<String> = ObservableField()


    public val hasDelivery: ObservableField<Boolean> = ObservableField(false) //是否有快递
    public val contentVisible: ObservableField<Boolean> = ObservableField(false) //内容是否可见


    companion object {
        // JvmStatic makes this a static method, which data binding needs; layouts use it through
        // the "bind" attribute on an ImageView.
        @JvmStatic
        @BindingAdapter("bind")
        fun loadImage(imageView: ImageView, str: String?) {
            Glide.with(imageView.context).load(str).into(imageView)
        }
    }

    private fun setTreasures(treasureList: List<Treasure>) {
        // An empty list leaves hasTreasures at its current value while the list itself is still
        // emptied.
        if (treasureList.isNotEmpty()) {
            hasTreasures.set(true)
        }
        treasures.clear()
        treasures.addAll(treasureList)
    }

    /**
     * Binding order is delivery, treasures, teacher, course; all four finish before loadOrder sets
     * contentVisible.
     */
    private fun bindDetail(detail: OrderDetail) {
        bindDelivery(detail)
        setTreasures(detail.treasures)
        bindTeacher(detail)
        bindCourse(detail)
    }

    private fun bindDelivery(detail: OrderDetail) {
        // hasDelivery only becomes true here; without delivery info it keeps its current value.
        if (detail.deliveryInfo != null) {
            hasDelivery.set(true)
        }
        userName2.set(detail.deliveryInfo.userName)
        phone2.set(detail.deliveryInfo.phone)
        address2.set(detail.deliveryInfo.address)
        area2.set(detail.deliveryInfo.area)
    }


    private fun bindCourse(detail: OrderDetail) {
        packageName.set(detail.packageName)
        termName.set(detail.termName)
        purchasedTime.set(detail.purchasedTimeDesc)
        price.set(detail.priceDesc)
    }

    private fun bindTeacher(detail: OrderDetail) {
        val teacherInfo = detail.teacherInfo
        teacherWechatName2.set(teacherInfo.teacherWechatName)
        teacherWechatId2.set(teacherInfo.teacherWechatId)
        teacherWechatUrl2.set(teacherInfo.teacherWechatUrl)
    }

    /**
     * 0 means no order has been requested yet, which refresh relies on.
     */
    private var orderId: Long = 0L
    fun loadOrder(orderId: Long) {
        loadState.set(LoadState.LOADING)
        // Stored before the request, so refresh repeats the same id even if this request fails.
        this.orderId = orderId
        addDisposable(
            repository.getOrderDetail(orderId, object : BaseRepository.Callback2<OrderDetail> {
                override fun onError(code: Int, message: String?) {
                    loadState.set(LoadState.ERROR)
                }

                override fun onSuccess(data: OrderDetail?) {
                    // The previous order's fields stay bound; only contentVisible hides them.
                    if (data == null) {
                        loadState.set(LoadState.NO_DATA)
                        contentVisible.set(false)
                        return
                    }
                    bindDetail(data)
                    // Shown only after bindDetail filled every field, and SUCCESS is set last.
                    contentVisible.set(true)
                    loadState.set(LoadState.SUCCESS)
                }
            })
        )
    }

    /**
     * With no prior loadOrder, or after loadOrder(0), this does nothing; after loadOrder(42) it
     * requests 42 again.
     */
    fun refresh() {
        if (orderId != 0L) {
            loadOrder(orderId)
        }
    }
}
