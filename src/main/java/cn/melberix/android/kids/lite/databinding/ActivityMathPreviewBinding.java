/*
 * Exposes four views of a layout: a back image, a content ConstraintLayout, a FlipView and a page
 * text. A subclass finds them and passes them in once through the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.page.FlipView;

public abstract class ActivityMathPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FlipView flipView;

  @NonNull
  public final FontTextView tvPage;

  /**
   * The views arrive by position, so a subclass must pass btnBack, clContent, flipView and tvPage
   * in this order.
   */
  protected ActivityMathPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ConstraintLayout clContent, FlipView flipView, FontTextView tvPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.clContent = clContent;
    this.flipView = flipView;
    this.tvPage = tvPage;
  }
}
