/*
 * Holds an image view and a FontTextView from one layout as final public fields, which a subclass
 * fills once at construction.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemHomeH5Binding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemHomeH5;

  @NonNull
  public final FontTextView tvItemHomeH5;

  /**
   * Passes the root and local field count to ViewDataBinding, then stores both views exactly as
   * the subclass found them.
   */
  protected ItemHomeH5Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemHomeH5, FontTextView tvItemHomeH5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemHomeH5 = ivItemHomeH5;
    this.tvItemHomeH5 = tvItemHomeH5;
  }
}
