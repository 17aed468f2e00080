package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemOpenCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemOpenCourse;

  protected ItemOpenCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemOpenCourse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemOpenCourse = ivItemOpenCourse;
  }
}
