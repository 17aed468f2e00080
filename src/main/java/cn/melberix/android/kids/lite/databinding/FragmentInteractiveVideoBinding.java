/*
 * Exposes nine view references from one inflated layout, set once through the protected
 * constructor after the root and field count reach ViewDataBinding. Unlike the rest, group and
 * rootLayout are annotated nullable, so a subclass may pass null for them and callers must check
 * before use.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.melberix.interact_video.interact.InteractVideoView;

public abstract class FragmentInteractiveVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aiBg;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final FrameLayout flReplay;

  @Nullable
  public final Group group;

  @NonNull
  public final InteractVideoView ivv;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final View pauseView;

  @Nullable
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView videoBg;

  /**
   * pauseView is typed as plain View, so any kind of view may fill it. The ImageViews aiBg,
   * centerImage and videoBg bind by position, and a swap among them still compiles.
   */
  protected FragmentInteractiveVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView aiBg, ImageView centerImage, FrameLayout flReplay,
      Group group, InteractVideoView ivv, LottieAnimationView lottieView, View pauseView,
      ConstraintLayout rootLayout, ImageView videoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aiBg = aiBg;
    this.centerImage = centerImage;
    this.flReplay = flReplay;
    this.group = group;
    this.ivv = ivv;
    this.lottieView = lottieView;
    this.pauseView = pauseView;
    this.rootLayout = rootLayout;
    this.videoBg = videoBg;
  }
}
