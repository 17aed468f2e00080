/*
 * Abstract binding that holds three id-bearing views of a layout, a FrameLayout container, a
 * LoadView and an SmTitleBar. Each is a final, non-null field that the subclass sets once through
 * the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityCommonWebBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final SmTitleBar titleBar;

  protected ActivityCommonWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LoadView loadView, SmTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadView = loadView;
    this.titleBar = titleBar;
  }
}
