package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemOpenCourseTopBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView titleText;

  protected ItemOpenCourseTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }
}
