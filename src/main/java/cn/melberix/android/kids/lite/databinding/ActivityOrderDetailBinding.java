/*
 * Declares the abstract binding for the order-detail screen. It holds final references to the
 * layout's views and a bindable OrderDetailVM slot. A subclass resolves the views and passes them
 * to the protected constructor in its parameter order. That subclass also implements setViewModel
 * to store the model and schedule view updates, and getViewModel reads back whatever was last
 * stored.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.OrderDetailVM;
import cn.melberix.android.kids.lite.views.LoadView;

/**
 * Every view field is final, so a subclass must resolve all views before calling the constructor;
 * none can be filled in later.
 */
public abstract class ActivityOrderDetailBinding extends ViewDataBinding {

  @NonNull
  public final FontTextView amountText;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final FontTextView cancelTimeText;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final FontTextView copyButton;

  @NonNull
  public final FontTextView discountText;

  @NonNull
  public final FontTextView totalText;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView addressText;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final FontTextView payTimeText;

  @NonNull
  public final FontTextView orderStatusText;

  @NonNull
  public final FontTextView receiveTimeText;

  @NonNull
  public final FontTextView refundText;

  @NonNull
  public final View divider;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final FontTextView dateText;

  @NonNull
  public final FontTextView noteText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmTitleBar titleBar;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final FontTextView extraInfoText;

  @NonNull
  public final FontTextView footerText;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final FontTextView shopNameText;

  @NonNull
  public final FontTextView priceText;

  @NonNull
  public final FontTextView couponText;

  @NonNull
  public final ImageView coverImage;

  @Bindable
  protected OrderDetailVM mOrderDetailVm;

  /**
   * Parameters are assigned to fields by name, so a subclass must pass views in exactly this
   * parameter order. Swapping two arguments of the same type, such as two FontTextView values,
   * still compiles but wires the wrong view. _localFieldCount tells the base class how many
   * observable slots the subclass will register.
   */
  protected ActivityOrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView amountText, ConstraintLayout statusLayout, RecyclerView goodsList,
      FontTextView cancelTimeText, ImageView helpIcon, FontTextView copyButton,
      FontTextView discountText, FontTextView totalText, FontTextView titleText,
      FontTextView addressText, FontTextView nameText, FontTextView payTimeText,
      FontTextView orderStatusText, FontTextView receiveTimeText, FontTextView refundText,
      View divider, LoadView loadView, FontTextView dateText, FontTextView noteText,
      NestedScrollView scrollView, SmTitleBar titleBar, ImageView arrowIcon,
      FontTextView extraInfoText, FontTextView footerText, ImageView shopIcon,
      FontTextView shopNameText, FontTextView priceText, FontTextView couponText,
      ImageView coverImage) {
    // The base state is built first, and each final view field is then assigned exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountText = amountText;
    this.statusLayout = statusLayout;
    this.goodsList = goodsList;
    this.cancelTimeText = cancelTimeText;
    this.helpIcon = helpIcon;
    this.copyButton = copyButton;
    this.discountText = discountText;
    this.totalText = totalText;
    this.titleText = titleText;
    this.addressText = addressText;
    this.nameText = nameText;
    this.payTimeText = payTimeText;
    this.orderStatusText = orderStatusText;
    this.receiveTimeText = receiveTimeText;
    this.refundText = refundText;
    this.divider = divider;
    this.loadView = loadView;
    this.dateText = dateText;
    this.noteText = noteText;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.arrowIcon = arrowIcon;
    this.extraInfoText = extraInfoText;
    this.footerText = footerText;
    this.shopIcon = shopIcon;
    this.shopNameText = shopNameText;
    this.priceText = priceText;
    this.couponText = couponText;
    this.coverImage = coverImage;
  }

  /**
   * Returns the stored model with no side effects; it is null if none has been set or if null was
   * set.
   */
  @Nullable
  public OrderDetailVM getViewModel() {
    return mOrderDetailVm;
  }

  /**
   * Accepts null. The subclass in this document stores the value in mOrderDetailVm and schedules a
   * rebind, after which the bound views show null text and hidden sections.
   */
  public abstract void setViewModel(@Nullable OrderDetailVM viewModel);
}
