/*
 * Keeps a cover image and a title text from a growth-animation item layout as final public fields,
 * filled once by a subclass through the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemArtifactGrowthAnimBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemGrowthAnimCover;

  @NonNull
  public final FontTextView tvItemGrowthAnimTitle;

  /**
   * The field count goes straight to ViewDataBinding; the subclass passes 0.
   */
  protected ItemArtifactGrowthAnimBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItemGrowthAnimCover, FontTextView tvItemGrowthAnimTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemGrowthAnimCover = ivItemGrowthAnimCover;
    this.tvItemGrowthAnimTitle = tvItemGrowthAnimTitle;
  }
}
