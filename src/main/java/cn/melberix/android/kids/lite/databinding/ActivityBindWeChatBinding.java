/*
 * Abstract binding that holds four views a subclass finds in the layout and sets once in the
 * constructor: btnBind, btnSkip and tvSkip as FontTextViews and ivBack as an ImageView. It
 * declares no bindable variables.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ActivityBindWeChatBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView btnBind;

  @NonNull
  public final FontTextView btnSkip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FontTextView tvSkip;

  protected ActivityBindWeChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView btnBind, FontTextView btnSkip, ImageView ivBack, FontTextView tvSkip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.btnSkip = btnSkip;
    this.ivBack = ivBack;
    this.tvSkip = tvSkip;
  }
}
