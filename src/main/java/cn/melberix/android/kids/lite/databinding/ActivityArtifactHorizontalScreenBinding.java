/*
 * Declares the typed view fields for a layout with a background image, a frame image and a
 * SimpleConstraintLayout, leaving the binding logic to a subclass.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.views.SimpleConstraintLayout;

public abstract class ActivityArtifactHorizontalScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView frameImage;

  @NonNull
  public final SimpleConstraintLayout contentLayout;

  /**
   * Stores views that the subclass has already cast from its mapped bindings array; the
   * annotations mark none of them as nullable.
   */
  protected ActivityArtifactHorizontalScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backgroundImage, ImageView frameImage,
      SimpleConstraintLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.frameImage = frameImage;
    this.contentLayout = contentLayout;
  }
}
