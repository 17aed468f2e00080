/*
 * Holds the single SmTitleBar of a layout, passed in once by a subclass and kept in a final field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;

public abstract class ActivityOpenCourseBinding extends ViewDataBinding {
  @NonNull
  public final SmTitleBar titleBar;

  /**
   * Subclasses call this with the title bar already found.
   */
  protected ActivityOpenCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }
}
