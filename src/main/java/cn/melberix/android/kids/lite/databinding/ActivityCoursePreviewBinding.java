/*
 * Abstract binding that holds the views of a preview layout: a FlipView, four ImageViews, the root
 * ConstraintLayout and a TextView. It declares no variables, so it only passes references from the
 * subclass into non-null final fields.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.views.page.FlipView;

public abstract class ActivityCoursePreviewBinding extends ViewDataBinding {
  @NonNull
  public final FlipView flipView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvTips;

  /**
   * Each argument is stored as given in the field of the same name; a subclass supplies them in
   * this order.
   */
  protected ActivityCoursePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlipView flipView, ImageView ivBack, ImageView ivBottom, ImageView ivLeft, ImageView ivRight,
      ConstraintLayout rootLayout, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flipView = flipView;
    this.ivBack = ivBack;
    this.ivBottom = ivBottom;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.rootLayout = rootLayout;
    this.tvTips = tvTips;
  }
}
