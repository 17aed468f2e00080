/*
 * Declares the views and the bindable view-model slot for the delivery address fragment; the
 * concrete subclass supplies both the resolved views and the setter. The constructor copies each
 * view into a final field once. The view model field is read through getViewModel and written only
 * by the subclass's setViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.FontTextInputLayout2;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentDeliveryAddressBinding extends ViewDataBinding {

  @NonNull
  public final FontTextView headerText;

  @NonNull
  public final FontTextInputLayout2 nameInputLayout;

  /**
   * Holds the same input-layout type as nameInputLayout, not a plain edit text.
   */
  @NonNull
  public final FontTextInputLayout2 etDeliveryPhone;

  @NonNull
  public final FontEditText etDetailAddress;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FontTextView selectAddressText;

  /**
   * Stays null until the subclass's setViewModel stores a value, so getViewModel can return null.
   */
  @Bindable
  protected DeliveryAddressVM mViewModel;

  /**
   * The views arrive already resolved by the subclass, and _localFieldCount tells the base class
   * how many observables the subclass will register.
   */
  protected FragmentDeliveryAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView headerText, FontTextInputLayout2 nameInputLayout,
      FontTextInputLayout2 etDeliveryPhone, FontEditText etDetailAddress,
      LinearLayout contentLayout, LinearLayout extraLayout, LinearLayout deleteLayout,
      LoadView loadView, NestedScrollView scrollView, FontTextView selectAddressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.nameInputLayout = nameInputLayout;
    this.etDeliveryPhone = etDeliveryPhone;
    this.etDetailAddress = etDetailAddress;
    this.contentLayout = contentLayout;
    this.extraLayout = extraLayout;
    this.deleteLayout = deleteLayout;
    this.loadView = loadView;
    this.scrollView = scrollView;
    this.selectAddressText = selectAddressText;
  }

  @Nullable
  public DeliveryAddressVM getViewModel() {
    return mViewModel;
  }

  /**
   * Each implementation decides what setting the model registers and whether it rebinds.
   */
  public abstract void setViewModel(@Nullable DeliveryAddressVM viewModel);
}
