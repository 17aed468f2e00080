/*
 * Declares the views of the interactive video step layout as final fields that the constructor
 * fills once; there is no view-model variable. The @NonNull views are always supplied. group,
 * closeImage, replayImage, contentLayout and space are @Nullable, so callers must check them
 * before use.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.views.InteractLinkCompleteView;

import com.airbnb.lottie.LottieAnimationView;
import com.melberix.interact_video.interact.InteractVideoView;

public abstract class FragmentInteractVideoStepBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout containerFrame;

  /**
   * A ConstraintLayout Group changes the visibility of its referenced views together; this one may
   * be null.
   */
  @Nullable
  public final Group group;

  @NonNull
  public final InteractLinkCompleteView linkCompleteView;

  @Nullable
  public final ImageView closeImage;

  @NonNull
  public final ImageView nextImage;

  @Nullable
  public final ImageView replayImage;

  /**
   * Always present, unlike the nullable close and replay images.
   */
  @NonNull
  public final InteractVideoView interactVideoView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @Nullable
  public final ConstraintLayout contentLayout;

  @Nullable
  public final Space space;

  /**
   * _localFieldCount goes to the base class, and the ten views are stored in parameter order.
   */
  protected FragmentInteractVideoStepBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout containerFrame, Group group,
      InteractLinkCompleteView linkCompleteView, ImageView closeImage, ImageView nextImage,
      ImageView replayImage, InteractVideoView interactVideoView,
      LottieAnimationView lottieAnimation, ConstraintLayout contentLayout, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerFrame = containerFrame;
    this.group = group;
    this.linkCompleteView = linkCompleteView;
    this.closeImage = closeImage;
    this.nextImage = nextImage;
    this.replayImage = replayImage;
    this.interactVideoView = interactVideoView;
    this.lottieAnimation = lottieAnimation;
    this.contentLayout = contentLayout;
    this.space = space;
  }
}
