/*
 * Declares two typed view fields, a SimpleConstraintLayout container and an SmTitleBar, for a
 * binding subclass to fill.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.SimpleConstraintLayout;

public abstract class ActivityArtifactVerticalScreenBinding extends ViewDataBinding {
  @NonNull
  public final SimpleConstraintLayout container;

  @NonNull
  public final SmTitleBar titleBar;

  /**
   * The container and title bar arrive already cast by the subclass and are kept as final fields.
   */
  protected ActivityArtifactVerticalScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleConstraintLayout container, SmTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.titleBar = titleBar;
  }
}
