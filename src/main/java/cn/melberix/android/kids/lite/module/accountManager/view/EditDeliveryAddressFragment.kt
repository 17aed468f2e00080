/*
 * Edits a delivery address made of a name, a phone number, a region and a detail address, saves it
 * through the view model and then goes back. When newInstance receives a DeliveryInfoBean,
 * initListeners prefills the fields and hands the bean to the view model; otherwise the form
 * starts empty. Each field listener and the view model's activeListener call refreshSaveButton,
 * which enables the save control only when all four texts are non-empty. Province loading waits
 * until the main thread's message queue is idle.
 */
package cn.melberix.android.kids.lite.module.accountManager.view

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.base.fragment.BaseFragment
import cn.melberix.android.kids.lite.common.callback.ResultCallbackImpl
import cn.melberix.android.kids.lite.databinding.FragmentDeliveryAddressBinding
import cn.melberix.android.kids.lite.module.accountManager.data.DeliveryInfoBean
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.isValidPhoneNumber
import cn.melberix.android.kids.lite.views.FontTextInputLayout2
import cn.melberix.android.kids.lite.views.LoadView

class EditDeliveryAddressFragment : BaseFragment<FragmentDeliveryAddressBinding, DeliveryAddressVM>() {
    /**
     * Cast in onAttach; it is used to go back after a successful save.
     */
    lateinit var activity: AccountManagerActivity

    override fun initViews() {
        mDataBinding.setViewModel(viewModel)
    }

    override fun contentViewId2(): Int = R.layout.fragment_delivery_address

    override fun initData() {
        viewModel = DeliveryAddressVM()
    }

    override fun createLoadView(): LoadView {
        return mDataBinding.loadView
    }

    companion object {
        /**
         * A null bean leaves arguments unset, so the prefill chain in initListeners yields null
         * and is skipped.
         */
        fun newInstance(deliveryInfoBean: DeliveryInfoBean?): EditDeliveryAddressFragment =
                EditDeliveryAddressFragment().apply {
                    deliveryInfoBean?.let {
                        val bundle = Bundle().apply { putParcelable("delivery_info", it) }
                        arguments = bundle
                    }
                }
    }

    override fun initListeners() {
        arguments?.getParcelable<DeliveryInfoBean>("delivery_info")?.let {
            // The fields are filled before the listeners below are attached, so these writes do
            // not call refreshSaveButton through those listeners.
            mDataBinding.etDeliveryPhone.setText(it.phoneNumber)
            mDataBinding.nameInputLayout.setText(it.parentName)
            mDataBinding.etDetailAddress.setText(it.address)
            // The region text joins the province, city and district names with no separator, one
            // directly after another.
            viewModel.setDetailAddress("${it.area?.provinceName}${it.area?.cityName}${it.area?.districtName}")
            viewModel.deliveryInfo = it
        }

        mDataBinding.nameInputLayout.textChangeListener = object : FontTextInputLayout2.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                // Null edits of the name are ignored, whereas the phone listener below refreshes
                // unconditionally.
                s?.let {
                    refreshSaveButton()
                }
            }
        }

        mDataBinding.etDetailAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    refreshSaveButton()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        mDataBinding.etDeliveryPhone.textChangeListener = object : FontTextInputLayout2.TextChangeListener {
            override fun onTextChange(s: Editable?) {
                refreshSaveButton()
            }
        }
        // Lets the view model ask for a recheck, since selectAddressText has no text listener in
        // this fragment.
        viewModel.activeListener = object : DeliveryAddressVM.ActiveListener {
            override fun active() {
                refreshSaveButton()
            }
        }

        mDataBinding.headerText.setOnClickListener {
            SoundPoolManager.instanceLazy.playFirstSound()
            val phoneInput = mDataBinding.etDeliveryPhone
            // Only the phone format is checked here; emptiness of the other fields is handled by
            // refreshSaveButton.
            if (!phoneInput.isValidPhoneNumber()) {
                ToastHelper.showResStyled(R.string.error_invalid_phone)
                return@setOnClickListener
            }

            // Disabled to block duplicate saves. Failure re-enables it, and success leaves the
            // screen.
            mDataBinding.headerText.isEnabled = false
            viewModel.saveDeliveryAddress(mDataBinding.etDetailAddress.text.toString(), mDataBinding.etDeliveryPhone.text, mDataBinding.nameInputLayout.text, object : ResultCallbackImpl<String>() {
                override fun failure() {
                    mDataBinding.headerText.isEnabled = true
                }

                override fun success(data: String) {
                    activity.onBackPressed()
                }
            })
        }

        //延迟加载
        Looper.myQueue().addIdleHandler(object : MessageQueue.IdleHandler {
            override fun queueIdle(): Boolean {
                viewModel.fetchProvinces()
                // Returning false removes the idle handler, so provinces are fetched once rather
                // than on every idle period.
                return false
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as AccountManagerActivity
    }

    fun refreshSaveButton() {
        // All four texts must be non-empty. Whitespace counts as content, so a name of " " passes
        // this check.
        mDataBinding.headerText.isEnabled = !TextUtils.isEmpty(mDataBinding.nameInputLayout.text) &&
                !TextUtils.isEmpty(mDataBinding.etDeliveryPhone.text) &&
                !TextUtils.isEmpty(mDataBinding.selectAddressText.text) &&
                !TextUtils.isEmpty(mDataBinding.etDetailAddress.text)
    }

}
