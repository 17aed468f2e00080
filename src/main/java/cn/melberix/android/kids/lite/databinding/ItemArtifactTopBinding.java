/*
 * Keeps the icon image and title text of a top artifact item as final public fields, set once
 * through the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemArtifactTopBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemArtifactTopIcon;

  /**
   * Filled from the view with id tv_item_artifact_top_title.
   */
  @NonNull
  public final FontTextView title;

  protected ItemArtifactTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemArtifactTopIcon, FontTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemArtifactTopIcon = ivItemArtifactTopIcon;
    this.title = title;
  }
}
