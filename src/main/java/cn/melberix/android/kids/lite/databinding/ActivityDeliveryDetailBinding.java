/*
 * Abstract binding holding two views of a layout, a FontTextView and an X5DWebView, as non-null
 * final fields assigned once by the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import wendu.dsbridge.X5DWebView;

public abstract class ActivityDeliveryDetailBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView deliveryDetailText;

  @NonNull
  public final X5DWebView deliveryWebView;

  /**
   * Takes the text view first and the web view second, matching the field order.
   */
  protected ActivityDeliveryDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView deliveryDetailText, X5DWebView deliveryWebView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryDetailText = deliveryDetailText;
    this.deliveryWebView = deliveryWebView;
  }
}
