/*
 * Declares the typed view references for a course layout with a frame, three images, a loading
 * view, seven task cards and a title. A generated subclass casts the mapped views and passes each
 * one once through the constructor. After that, the final fields simply expose the views to screen
 * code.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.TaskCardViewV3;

public abstract class ActivityCourseOldBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView imageViewThird;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final TaskCardViewV3 taskCardOne;

  @NonNull
  public final TaskCardViewV3 taskCardTwo;

  @NonNull
  public final TaskCardViewV3 taskCardThree;

  @NonNull
  public final TaskCardViewV3 taskCardFour;

  @NonNull
  public final TaskCardViewV3 taskCardFive;

  @NonNull
  public final TaskCardViewV3 taskCardSix;

  @NonNull
  public final TaskCardViewV3 taskCardSeven;

  @NonNull
  public final FontTextView titleView;

  protected ActivityCourseOldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, ImageView imageViewBack, ImageView closeIcon,
      ImageView imageViewThird, LoadView loadView, TaskCardViewV3 taskCardOne,
      TaskCardViewV3 taskCardTwo, TaskCardViewV3 taskCardThree, TaskCardViewV3 taskCardFour,
      TaskCardViewV3 taskCardFive, TaskCardViewV3 taskCardSix, TaskCardViewV3 taskCardSeven,
      FontTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.imageViewBack = imageViewBack;
    this.closeIcon = closeIcon;
    this.imageViewThird = imageViewThird;
    this.loadView = loadView;
    this.taskCardOne = taskCardOne;
    this.taskCardTwo = taskCardTwo;
    this.taskCardThree = taskCardThree;
    this.taskCardFour = taskCardFour;
    this.taskCardFive = taskCardFive;
    this.taskCardSix = taskCardSix;
    this.taskCardSeven = taskCardSeven;
    this.titleView = titleView;
  }
}
