/*
 * Abstract binding holding four views of a detail layout, three FontTextViews and an avatar
 * ImageView, as non-null final fields. It declares no variables and only receives the view
 * references through its constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ActivityCourseWorkDetailBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView ftvAction;

  @NonNull
  public final FontTextView ftvDesc;

  @NonNull
  public final FontTextView ftvTeacher;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * The three FontTextView parameters share a type, so their order alone decides which field each
   * lands in.
   */
  protected ActivityCourseWorkDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView ftvAction, FontTextView ftvDesc, FontTextView ftvTeacher,
      ImageView ivAvatar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ftvAction = ftvAction;
    this.ftvDesc = ftvDesc;
    this.ftvTeacher = ftvTeacher;
    this.ivAvatar = ivAvatar;
  }
}
