/*
 * Holds four views of a course-progress item: two texts, a plain view and a ProgressBar. It also
 * holds one bindable CourseProgres value. A subclass fills the views once through the protected
 * constructor and implements setProgresses. getProgresses returns whatever that setter last
 * stored.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.main.data.CourseProgres;

public abstract class ItemCourseProsBinding extends ViewDataBinding {
  /**
   * Despite its name this is a text view; the subclass fills it from the view with id
   * tv_package_name.
   */
  @NonNull
  public final FontTextView progressBar;

  @NonNull
  public final FontTextView tvTitle;

  @NonNull
  public final View view;

  @NonNull
  public final ProgressBar xProgressView;

  /**
   * Written only through setProgresses and read back by getProgresses; starts as null.
   */
  @Bindable
  protected CourseProgres mProgresses;

  protected ItemCourseProsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView progressBar, FontTextView tvTitle, View view, ProgressBar xProgressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.view = view;
    this.xProgressView = xProgressView;
  }

  /**
   * Accepts null, which clears the stored value.
   */
  public abstract void setProgresses(@Nullable CourseProgres progresses);

  @Nullable
  public CourseProgres getProgresses() {
    return mProgresses;
  }
}
