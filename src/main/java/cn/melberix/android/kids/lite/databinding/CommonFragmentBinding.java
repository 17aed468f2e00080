/*
 * Holds the eleven view references of a layout, including two ClickImageViews, a Group, a LoadView
 * and a SimpleToolbar, which a subclass passes in once through the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.views.ClickImageView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

public abstract class CommonFragmentBinding extends ViewDataBinding {
  /**
   * The public final fields let callers reach the views directly; each is set once and never
   * replaced.
   */
  @NonNull
  public final ClickImageView commonInfoBtn;

  @NonNull
  public final ClickImageView commonNextStepBtn;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Visibility set on this Group is applied to every view it references.
   */
  @NonNull
  public final Group groupCenter;

  @NonNull
  public final ImageView ivBg2;

  @NonNull
  public final ImageView ivSound1;

  @NonNull
  public final ImageView ivSound2;

  @NonNull
  public final LinearLayout llBg1;

  @NonNull
  public final LinearLayout llSuggest;

  @NonNull
  public final LoadView statusView;

  @NonNull
  public final SimpleToolbar toolbar;

  /**
   * The parameters are matched by position. Several share a type (ClickImageView, ImageView,
   * LinearLayout), so a swapped argument still compiles but binds the wrong view.
   */
  protected CommonFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickImageView commonInfoBtn, ClickImageView commonNextStepBtn, ConstraintLayout rootLayout,
      Group groupCenter, ImageView ivBg2, ImageView ivSound1, ImageView ivSound2,
      LinearLayout llBg1, LinearLayout llSuggest, LoadView statusView, SimpleToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonInfoBtn = commonInfoBtn;
    this.commonNextStepBtn = commonNextStepBtn;
    this.rootLayout = rootLayout;
    this.groupCenter = groupCenter;
    this.ivBg2 = ivBg2;
    this.ivSound1 = ivSound1;
    this.ivSound2 = ivSound2;
    this.llBg1 = llBg1;
    this.llSuggest = llSuggest;
    this.statusView = statusView;
    this.toolbar = toolbar;
  }
}
