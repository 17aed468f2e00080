/*
 * Holds references to the twenty views of a layout, among them two RecyclerViews, three
 * ConstraintLayout Groups, a Guideline, a LoadView and an SmTitleBar. A subclass finds these views
 * and passes them all once through the constructor. The public final fields then give callers
 * direct typed access without lookups.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityWorkDecorateBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView carouselRecyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView finger;

  @NonNull
  public final FontTextView ftvEmpty;

  @NonNull
  public final FontTextView ftvPickHint;

  /**
   * A Group draws nothing itself; it applies its visibility to the views it references, so
   * changing one group's visibility affects all of its members together.
   */
  @NonNull
  public final Group groupAdd;

  @NonNull
  public final Group groupNewBie;

  @NonNull
  public final Group groupTemplate;

  /**
   * A Guideline is an invisible anchor that other views are positioned against; it draws nothing.
   */
  @NonNull
  public final Guideline guide;

  @NonNull
  public final ImageView ivAdd;

  /**
   * Typed as a plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View ivBorder;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSubmit;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final RecyclerView rvTemplate;

  @NonNull
  public final SmTitleBar stbArt;

  /**
   * Also a plain View, like ivBorder.
   */
  @NonNull
  public final View templateBorder;

  /**
   * The views arrive by position in this parameter order. Many share a type, for example seven
   * ImageViews, so a swapped argument still compiles but puts the wrong view in a field.
   */
  protected ActivityWorkDecorateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView carouselRecyclerView, ConstraintLayout rootLayout, ImageView finger,
      FontTextView ftvEmpty, FontTextView ftvPickHint, Group groupAdd, Group groupNewBie,
      Group groupTemplate, Guideline guide, ImageView ivAdd, View ivBorder, ImageView ivLeft,
      ImageView ivRight, ImageView ivSubmit, ImageView leftArrow, LoadView loadView,
      ImageView rightArrow, RecyclerView rvTemplate, SmTitleBar stbArt, View templateBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carouselRecyclerView = carouselRecyclerView;
    this.rootLayout = rootLayout;
    this.finger = finger;
    this.ftvEmpty = ftvEmpty;
    this.ftvPickHint = ftvPickHint;
    this.groupAdd = groupAdd;
    this.groupNewBie = groupNewBie;
    this.groupTemplate = groupTemplate;
    this.guide = guide;
    this.ivAdd = ivAdd;
    this.ivBorder = ivBorder;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSubmit = ivSubmit;
    this.leftArrow = leftArrow;
    this.loadView = loadView;
    this.rightArrow = rightArrow;
    this.rvTemplate = rvTemplate;
    this.stbArt = stbArt;
    this.templateBorder = templateBorder;
  }
}
