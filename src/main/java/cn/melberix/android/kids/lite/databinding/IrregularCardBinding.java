/*
 * Holds direct references to the ten child views of an irregular card layout: one title text,
 * seven images, a plain click view and a second text. A concrete subclass finds these views in the
 * inflated tree and passes them up through the protected constructor. The constructor stores each
 * one in a final public field, so callers reach any view without a lookup.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class IrregularCardBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView home2TitleText;

  @NonNull
  public final ImageView ivIrrBottomLeft;

  @NonNull
  public final ImageView ivIrrBottomLeftShadow;

  @NonNull
  public final ImageView ivIrrBottomRight;

  @NonNull
  public final ImageView ivIrrBottomRightShadow;

  @NonNull
  public final ImageView ivItemHome2MoreIcon;

  @NonNull
  public final ImageView ivTopIrr;

  @NonNull
  public final ImageView ivTopShadow;

  /**
   * Typed as a plain View, so only View methods such as setting a click listener are available
   * without a cast.
   */
  @NonNull
  public final View moreClickView;

  @NonNull
  public final FontTextView tvHome2ItemViewMore;

  /**
   * The _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because this
   * layout observes no fields.
   */
  protected IrregularCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView home2TitleText, ImageView ivIrrBottomLeft, ImageView ivIrrBottomLeftShadow,
      ImageView ivIrrBottomRight, ImageView ivIrrBottomRightShadow, ImageView ivItemHome2MoreIcon,
      ImageView ivTopIrr, ImageView ivTopShadow, View moreClickView,
      FontTextView tvHome2ItemViewMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.home2TitleText = home2TitleText;
    this.ivIrrBottomLeft = ivIrrBottomLeft;
    this.ivIrrBottomLeftShadow = ivIrrBottomLeftShadow;
    this.ivIrrBottomRight = ivIrrBottomRight;
    this.ivIrrBottomRightShadow = ivIrrBottomRightShadow;
    this.ivItemHome2MoreIcon = ivItemHome2MoreIcon;
    this.ivTopIrr = ivTopIrr;
    this.ivTopShadow = ivTopShadow;
    this.moreClickView = moreClickView;
    this.tvHome2ItemViewMore = tvHome2ItemViewMore;
  }
}
