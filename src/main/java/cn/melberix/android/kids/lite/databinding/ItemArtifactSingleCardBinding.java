/*
 * Keeps four views of a single-card item layout as final public fields: two images, for the "more"
 * icon and the picture, and two texts, for the "more" label and the title. A subclass collects
 * them from the inflated tree and passes them in through the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemArtifactSingleCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemArtifactSingleCardMore;

  @NonNull
  public final ImageView ivItemArtifactSingleCardPic;

  @NonNull
  public final FontTextView tvItemArtifactSingleCardMore;

  @NonNull
  public final FontTextView tvItemArtifactSingleCardTitle;

  /**
   * Argument order must match the subclass's slot order, 1 to 4, or a view lands in the wrong
   * field.
   */
  protected ItemArtifactSingleCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivItemArtifactSingleCardMore,
      ImageView ivItemArtifactSingleCardPic, FontTextView tvItemArtifactSingleCardMore,
      FontTextView tvItemArtifactSingleCardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemArtifactSingleCardMore = ivItemArtifactSingleCardMore;
    this.ivItemArtifactSingleCardPic = ivItemArtifactSingleCardPic;
    this.tvItemArtifactSingleCardMore = tvItemArtifactSingleCardMore;
    this.tvItemArtifactSingleCardTitle = tvItemArtifactSingleCardTitle;
  }
}
