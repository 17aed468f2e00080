/*
 * Abstract binding that exposes the views of an interactive layout: a plain View layer, three
 * FrameLayouts, eight ImageViews, a LinkCompleteView, a LoadView and a ConstraintLayout side bar.
 * It declares no variables. A subclass passes every view reference to the protected constructor,
 * which stores each in its non-null final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.views.LinkCompleteView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityInteractiveBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View bgCourseLayer;

  @NonNull
  public final FrameLayout containerCourseAward;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivBgCourse;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final ImageView ivKids;

  @NonNull
  public final ImageView ivKidsOn;

  @NonNull
  public final ImageView ivSingleExit;

  @NonNull
  public final ImageView ivTask;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVideoOn;

  @NonNull
  public final LinkCompleteView lcvMath;

  @NonNull
  public final LoadView loadingView;

  @NonNull
  public final ConstraintLayout sideBar;

  /**
   * The eight ImageView parameters share one type, so a subclass that swaps two of them still
   * compiles but binds each field to the wrong view.
   */
  protected ActivityInteractiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgCourseLayer, FrameLayout containerCourseAward, FrameLayout flBackground,
      FrameLayout fragmentContainer, ImageView ivBgCourse, ImageView ivExit, ImageView ivKids,
      ImageView ivKidsOn, ImageView ivSingleExit, ImageView ivTask, ImageView ivVideo,
      ImageView ivVideoOn, LinkCompleteView lcvMath, LoadView loadingView,
      ConstraintLayout sideBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgCourseLayer = bgCourseLayer;
    this.containerCourseAward = containerCourseAward;
    this.flBackground = flBackground;
    this.fragmentContainer = fragmentContainer;
    this.ivBgCourse = ivBgCourse;
    this.ivExit = ivExit;
    this.ivKids = ivKids;
    this.ivKidsOn = ivKidsOn;
    this.ivSingleExit = ivSingleExit;
    this.ivTask = ivTask;
    this.ivVideo = ivVideo;
    this.ivVideoOn = ivVideoOn;
    this.lcvMath = lcvMath;
    this.loadingView = loadingView;
    this.sideBar = sideBar;
  }
}
