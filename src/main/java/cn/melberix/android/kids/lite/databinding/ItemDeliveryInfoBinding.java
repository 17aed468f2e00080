/*
 * Keeps four text views of a delivery-info item as final public fields, for company, delivery
 * time, goods and number. A subclass finds them in the inflated layout and passes them in through
 * the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemDeliveryInfoBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView companyText;

  @NonNull
  public final FontTextView deliveryTimeText;

  @NonNull
  public final FontTextView goodsText;

  @NonNull
  public final FontTextView numText;

  /**
   * Argument order must match slots 1 to 4 in the subclass, company first and number last.
   */
  protected ItemDeliveryInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView companyText, FontTextView deliveryTimeText, FontTextView goodsText,
      FontTextView numText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyText = companyText;
    this.deliveryTimeText = deliveryTimeText;
    this.goodsText = goodsText;
    this.numText = numText;
  }
}
