/*
 * Declares the view references for the math course link layout: a coin view, content and root
 * ConstraintLayouts, several ImageViews, a RecyclerView and a title text. It has no data
 * variables. Subclasses pass every view once to the constructor, which stores each in a public
 * final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.math.view.CoinView;

public abstract class ActivityMathCourseLinkBinding extends ViewDataBinding {
  @NonNull
  public final CoinView coinView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivStudyReport;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The implementations pass slot 0, the layout root, into this field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FontTextView tvTitle;

  /**
   * The parameter order must match the casts in both implementations, which read slots 1 to 9,
   * then slot 0, then slot 10.
   */
  protected ActivityMathCourseLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoinView coinView, ConstraintLayout contentLayout, ImageView imageView2,
      ImageView imageView3, ImageView imageView4, ImageView imageView6, ImageView ivClose,
      ImageView ivStudyReport, RecyclerView recyclerView, ConstraintLayout rootLayout,
      FontTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coinView = coinView;
    this.contentLayout = contentLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView6 = imageView6;
    this.ivClose = ivClose;
    this.ivStudyReport = ivStudyReport;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.tvTitle = tvTitle;
  }
}
