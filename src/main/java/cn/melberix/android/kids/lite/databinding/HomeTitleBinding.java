/*
 * Declares four views of a layout, two FontTextViews, an ImageView and a plain View, and copies
 * them into final fields in the order the subclass passes them.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class HomeTitleBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView home2TitleText;

  @NonNull
  public final ImageView ivItemHome2MoreIcon;

  @NonNull
  public final View moreClickView;

  @NonNull
  public final FontTextView tvHome2ItemViewMore;

  /**
   * Callers must keep the two FontTextView arguments in order; swapping them compiles but binds
   * the wrong text.
   */
  protected HomeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView home2TitleText, ImageView ivItemHome2MoreIcon, View moreClickView,
      FontTextView tvHome2ItemViewMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.home2TitleText = home2TitleText;
    this.ivItemHome2MoreIcon = ivItemHome2MoreIcon;
    this.moreClickView = moreClickView;
    this.tvHome2ItemViewMore = tvHome2ItemViewMore;
  }
}
