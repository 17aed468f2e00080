/*
 * Backs the delivery-address form by loading a province, city and district tree, offering it in a
 * three-level OptionsPickerView and saving the result. Provinces are cached in provinces, either
 * loaded ahead by fetchProvinces or on demand by loadProvinces. showPicker then flattens them into
 * three index-aligned lists for the picker. Confirming a choice writes names and ids into
 * deliveryInfo.area, updates detailAddress and notifies activeListener. saveDeliveryAddress needs
 * an area already in deliveryInfo: it copies the ids into a DeliveryRequestInfo and, on success,
 * posts deliveryInfo on the default EventBus.
 */
package cn.melberix.android.kids.lite.module.accountManager.viewmodel

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import cn.melberix.android.kids.lite.KidsApplicationLike
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.account.repository.AddressResultListener
import cn.melberix.android.kids.lite.account.repository.DeliveryAddressModel
import cn.melberix.android.kids.lite.base.viewmodel.BaseViewModel
import cn.melberix.android.kids.lite.common.callback.IResultCallback
import cn.melberix.android.kids.lite.common.util.KeyboardUtils
import cn.melberix.android.kids.lite.data.base.BaseRepository
import cn.melberix.android.kids.lite.enums.LoadState
import cn.melberix.android.kids.lite.module.accountManager.data.AddressBean
import cn.melberix.android.kids.lite.module.accountManager.data.Area
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryInfoBean
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryRequestInfo
import cn.melberix.android.kids.lite.module.accountManager.data.Province
import cn.melberix.android.kids.lite.utils.NetworkUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import org.greenrobot.eventbus.EventBus

class DeliveryAddressVM : BaseViewModel() {
    private val repository = DeliveryAddressModel()

    //页面显示的省市区
    val detailAddress = ObservableField<String>()

    /**
     * Lets the screen prefill the shown region text; any later picker selection overwrites it.
     */
    fun setDetailAddress(detailAddress: String) {
        this.detailAddress.set(detailAddress)
    }

    /**
     * Notified after every picker confirmation, once deliveryInfo.area and detailAddress already
     * hold the new choice.
     */
    var activeListener: ActiveListener? = null

    /**
     * Replaced by a new picker each time showPicker runs; the setter is private.
     */
    var picker: OptionsPickerView<AddressBean>? = null
        private set

    /**
     * The three lists are index-aligned: options1Items[i] is province i, options2Items[i][j] is
     * city j of that province, and options3Items[i][j][k] is district k of that city.
     */
    val options1Items: MutableList<AddressBean> = ArrayList<AddressBean>() //province

    val options2Items: MutableList<List<AddressBean>> = ArrayList<List<AddressBean>>() //city

    val options3Items: MutableList<List<List<AddressBean>>> =
        ArrayList<List<List<AddressBean>>>() //area

    private fun onCancelClick(view: View) {
        picker?.dismiss()
    }

    interface ActiveListener {
        fun active()
    }

    var deliveryInfo: DeliveryInfoBean = DeliveryInfoBean()

    /**
     * Example: indices (1, 0, 2) pick options1Items[1], options2Items[1][0] and
     * options3Items[1][0][2]. getOrNull turns a missing city or district into null, so its name
     * and id are stored as null.
     */
    private fun onOptionsSelected(provinceIndex: Int, cityIndex: Int, areaIndex: Int, v: View?) {
        //返回的分别是三个级别的选中位置
        val province = options1Items[provinceIndex]
        // A province with no cities, or a city with no districts, leaves those levels empty.
        val city = options2Items[provinceIndex].getOrNull(cityIndex)
        val area = options3Items[provinceIndex].getOrNull(cityIndex)?.getOrNull(areaIndex)
        // An Area is created only when none exists; all six of its fields are then overwritten
        // below.
        if (deliveryInfo.area == null) {
            deliveryInfo.area = Area()
        }
        deliveryInfo.area?.cityName = city?.name
        deliveryInfo.area?.provinceName = province.name
        deliveryInfo.area?.districtName = area?.name
        // Ids are kept as strings in AddressBean and converted here; toInt() throws
        // NumberFormatException for any non-numeric id.
        deliveryInfo.area?.provinceId = province.id.toInt()
        deliveryInfo.area?.cityId = city?.id?.toInt()
        deliveryInfo.area?.districtId = area?.id?.toInt()

        // Names are joined with no separator, and a missing city or district adds nothing; for
        // example province "X" with city "Y" and no district gives "XY".
        detailAddress.set("${province.name}${city?.name.orEmpty()}${area?.name.orEmpty()}")
        activeListener?.active()

    }

    /**
     * The lists are cleared first so that opening the picker again does not append duplicates;
     * provinces must be non-null at this point or the !! throws.
     */
    private fun showPicker(context: Context) {
        options1Items.clear()
        options2Items.clear()
        options3Items.clear()
        // A null name or id from the data becomes an empty string in the AddressBean.
        provinces!!.forEach { province ->
            options1Items.add(AddressBean(province.province ?: "", province.id ?: ""))

            //该省的所有城市列表
            val cityList = ArrayList<AddressBean>()

            //该省的所有城市的所有地区列表
            val province_AreaList = ArrayList<List<AddressBean>>()

            val cities = province.cities.orEmpty()
            cities.forEach { city ->
                cityList.add(AddressBean(city.city ?: "", city.id ?: ""))

                val cityAreaList =
                    ArrayList<AddressBean>()//该城市的所有地区列表
                val districts = city.districts.orEmpty()
                districts.forEach { area ->
                    cityAreaList.add(AddressBean(area.district ?: "", area.id ?: ""))
                }
                // One district list is added per city, even an empty one, so index j in cityList
                // keeps matching index j here.
                province_AreaList.add(cityAreaList)
            }

            options2Items.add(cityList)

            options3Items.add(province_AreaList)
        }

        //条件选择器
        picker = OptionsPickerBuilder(
            context
        ) { provinceIndex: Int, cityIndex: Int, areaIndex: Int, v: View? ->
            onOptionsSelected(
                provinceIndex,
                cityIndex, areaIndex, v
            )
        }
            .setLayoutRes(R.layout.pickerview_custom_options) { v: View -> bindPickerView(v) }
            .setTextColorCenter(context.resources.getColor(R.color.gray_4D4D4D))
            .setTextColorOut(context.resources.getColor(R.color.gray_4D4D4D))
            .isDialog(true).setLineSpacingMultiplier(2.5f)
            .setItemVisibleCount(5)
            .build()
        // The picker is given the nested lists themselves, so they must not change while it is
        // showing.
        picker!!.setPicker(options1Items, options2Items, options3Items)
        picker!!.show()
    }

    /**
     * The custom layout replaces the picker's default buttons, so complete and cancel must be
     * wired here.
     */
    private fun bindPickerView(v: View) {
        val tvComplete = v.findViewById<TextView>(R.id.tv_complete)
        val tvCancel = v.findViewById<TextView>(im.zego.videocapture.R.id.tv_cancel)
        tvComplete.setOnClickListener { onConfirmClick(it) }
        tvCancel.setOnClickListener { onCancelClick(it) }

    }

    private fun onConfirmClick(it: View) {
        // returnData() makes the picker invoke the builder's selection lambda, which leads to
        // onOptionsSelected, before the dialog closes.
        picker?.returnData()
        picker?.dismiss()
    }


    fun saveDeliveryAddress(
        address: String,
        phoneNumber: String,
        parentName: String,
        listener: IResultCallback<String?>
        ) {
        //网络不可用
        if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.getApplication())
        ) {
            ToastHelper.showResToast(R.string.toast_no_network_offline)
            listener.failure()
            return
        }

        val request = DeliveryRequestInfo()
        // The !! throws NullPointerException if no area has been chosen or set before saving.
        request.cityId = deliveryInfo.area!!.cityId
        request.districtId = deliveryInfo.area!!.districtId
        request.provinceId = deliveryInfo.area!!.provinceId
        request.parentName = parentName
        request.phoneNumber = phoneNumber
        request.address = address

        // deliveryInfo takes the new values before the request finishes, so it keeps them even if
        // saving fails.
        deliveryInfo.address = address
        deliveryInfo.parentName = parentName
        deliveryInfo.phoneNumber = phoneNumber

        request.address = address


        loadState.set(LoadState.LOADING)
        addDisposable(repository.updateDeliveryInfo2(request, object :
            BaseRepository.Callback2<String?> {
            override fun onError(code: Int, message: String?) {
                if (isDestroyed()) return
                ToastHelper.showResToast(R.string.toast_save_fail)
                listener.failure()
                // On error the form is cleared of the loading state only after the toast and the
                // caller's failure callback.
                loadState.set(LoadState.SUCCESS)
            }

            override fun onSuccess(data: String?) {
                if (isDestroyed()) return
                // Subscribers receive the deliveryInfo instance held by this view model, including
                // the area chosen in the picker.
                EventBus.getDefault().post(deliveryInfo)
                listener.success(data)
                loadState.set(LoadState.SUCCESS)
            }
        }))
    }

    /**
     * A null or empty list makes loadProvinces fetch from the repository again.
     */
    var provinces: List<Province>? = null

    fun onAddressClick(view: View) {
        //先隐藏键盘
        KeyboardUtils.hideKeyboard(view)
        // The keyboard is hidden before the picker opens.
        loadProvinces(view)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The picker is dismissed on destroy so its dialog does not outlive the screen.
        picker?.dismiss()
    }

    /**
     * Preloads the cache without a loading state and without adding the request to the
     * disposables; a failure resets the cache to null so the next loadProvinces fetches again.
     */
    fun fetchProvinces() {
        repository.fetchAddressList(object : AddressResultListener {
            override fun onSuccess(data: List<Province>) {
                provinces = data
            }

            override fun onFail() {
                provinces = null
            }
        })
    }

    fun loadProvinces(view: View) {
        // An empty or missing cache triggers a fetch with a loading state, and the picker opens
        // when it arrives; a filled cache opens the picker at once.
        if (provinces.isNullOrEmpty()) {
            loadState.set(LoadState.LOADING)
            addDisposable(repository.fetchAddressList(object :
                AddressResultListener {
                override fun onSuccess(data: List<Province>) {
                    provinces = data
                    showPicker(view.context)
                    loadState.set(LoadState.SUCCESS)
                }

                override fun onFail() {
                    if (isDestroyed()) return
                    ToastHelper.showResToast(R.string.toast_bad_network)
                    loadState.set(LoadState.SUCCESS)
                }


            }))
        } else {
            if (isDestroyed()) return
            showPicker(view.context)
        }
    }

    private var backClickHandler: (View) -> Unit =
        BackClickListener


    /**
     * Pressing back is triggered only when the view's own context is an Activity; any other
     * Context leaves this a no-op.
     */
    internal object BackClickListener : (View) -> Unit {
        override fun invoke(view: View) {
            goBack(view)
        }

        fun goBack(view: View): Unit {
            var act = view.context
            if (act is Activity) {
                act.onBackPressed()
            }
        }
    }
}
