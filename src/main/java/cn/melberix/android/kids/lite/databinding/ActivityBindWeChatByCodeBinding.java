/*
 * Abstract binding that receives five views found by the subclass and exposes them as final fields
 * set once in the constructor. These are the backButton and qrCodeImage ImageViews, the llRefresh
 * LinearLayout, and the retryButton and skipButton FontTextViews. The layout declares no bindable
 * variables, so there is no getter or setter beyond these fields.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ActivityBindWeChatByCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final FontTextView retryButton;

  @NonNull
  public final FontTextView skipButton;

  protected ActivityBindWeChatByCodeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, LinearLayout llRefresh, ImageView qrCodeImage,
      FontTextView retryButton, FontTextView skipButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.llRefresh = llRefresh;
    this.qrCodeImage = qrCodeImage;
    this.retryButton = retryButton;
    this.skipButton = skipButton;
  }
}
