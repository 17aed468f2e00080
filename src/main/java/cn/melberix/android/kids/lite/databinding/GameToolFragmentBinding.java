/*
 * Declares the three views of a layout, a BugleView, the ConstraintLayout root and a LoadView, and
 * copies them into final fields in the order the subclass passes them.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.course.view.BugleView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class GameToolFragmentBinding extends ViewDataBinding {
  @NonNull
  public final BugleView gameToolTitleVoice;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LoadView statusView;

  protected GameToolFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BugleView gameToolTitleVoice, ConstraintLayout rootLayout, LoadView statusView) {
    // The count passed on is how many observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.gameToolTitleVoice = gameToolTitleVoice;
    this.rootLayout = rootLayout;
    this.statusView = statusView;
  }
}
