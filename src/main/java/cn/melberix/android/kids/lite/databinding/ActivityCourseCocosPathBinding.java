/*
 * Abstract binding for a layout with a CoordinatorLayout container, a loading ConstraintLayout,
 * three Lottie animation views, image and text views, and an included layout held as its own
 * LayoutCocosReloadBinding. Unlike a view-only binding it declares one variable, a CourseIslandVM.
 * setViewModel is left to the subclass, and getViewModel returns whatever is held in mViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.newest.viewmodel.CourseIslandVM;
import com.airbnb.lottie.LottieAnimationView;

public abstract class ActivityCourseCocosPathBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CoordinatorLayout flWebContainer;

  @NonNull
  public final ConstraintLayout loadingView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FontTextView ivTip;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSky;

  @NonNull
  public final ImageView ivRightSky;

  @NonNull
  public final LottieAnimationView loadLottie;

  @NonNull
  public final LottieAnimationView lifebuoyView;

  /**
   * An included layout arrives as a nested binding rather than a View, so its own views are
   * reached through reload's fields.
   */
  @NonNull
  public final LayoutCocosReloadBinding reload;

  @NonNull
  public final LottieAnimationView pioneerView;

  @NonNull
  public final FontTextView tvLead;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View ivBackground;

  @Bindable
  protected CourseIslandVM mViewModel;

  protected ActivityCourseCocosPathBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, CoordinatorLayout flWebContainer,
      ConstraintLayout loadingView, ConstraintLayout rootLayout, FontTextView ivTip,
      ImageView ivBack, ImageView ivSky, ImageView ivRightSky, LottieAnimationView loadLottie,
      LottieAnimationView lifebuoyView, LayoutCocosReloadBinding reload,
      LottieAnimationView pioneerView, FontTextView tvLead, View ivBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.flWebContainer = flWebContainer;
    this.loadingView = loadingView;
    this.rootLayout = rootLayout;
    this.ivTip = ivTip;
    this.ivBack = ivBack;
    this.ivSky = ivSky;
    this.ivRightSky = ivRightSky;
    this.loadLottie = loadLottie;
    this.lifebuoyView = lifebuoyView;
    this.reload = reload;
    this.pioneerView = pioneerView;
    this.tvLead = tvLead;
    this.ivBackground = ivBackground;
  }

  /**
   * Declared with a nullable parameter, so passing null is allowed; storing the value and
   * rebinding are left to the subclass.
   */
  public abstract void setViewModel(@Nullable CourseIslandVM viewModel);

  @Nullable
  public CourseIslandVM getViewModel() {
    return mViewModel;
  }
}
