/*
 * Abstract binding base that exposes a container and three text views of its layout, plus a
 * bindable Order that the subclass fills through setOrder.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.parentcenter.model.Order;
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout;

public abstract class OrderItemBinding extends ViewDataBinding {
  @NonNull
  public final ShadowFrameLayout container;

  @NonNull
  public final FontTextView nameText;

  @NonNull
  public final FontTextView statusText;

  @NonNull
  public final FontTextView priceText;

  /**
   * Protected and bindable, with no getter declared here, so subclasses read it directly.
   */
  @Bindable
  protected Order order;

  protected OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowFrameLayout container, FontTextView nameText, FontTextView statusText,
      FontTextView priceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.nameText = nameText;
    this.statusText = statusText;
    this.priceText = priceText;
  }
}
