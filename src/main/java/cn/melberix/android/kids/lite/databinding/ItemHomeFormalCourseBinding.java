/*
 * Keeps six views of a formal-course home item as final public fields: an icon, a background image
 * and four texts. A subclass collects them from the inflated layout and passes them in order
 * through the protected constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemHomeFormalCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivItemHomeFormalCourseBg;

  /**
   * Filled from the view with id tv_item_home_formal_course_price, per the subclass's id map.
   */
  @NonNull
  public final FontTextView subtitleText;

  /**
   * Filled from the view with id tv_item_home_formal_course_original_price, per the subclass's id
   * map.
   */
  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView tvItemHomeFormalCourseSubtitle;

  @NonNull
  public final FontTextView tvItemHomeFormalCourseTitle;

  /**
   * Argument order must match the subclass's slots 1 to 6, or texts end up in the wrong fields.
   */
  protected ItemHomeFormalCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, ImageView ivItemHomeFormalCourseBg, FontTextView subtitleText,
      FontTextView titleText, FontTextView tvItemHomeFormalCourseSubtitle,
      FontTextView tvItemHomeFormalCourseTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivItemHomeFormalCourseBg = ivItemHomeFormalCourseBg;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tvItemHomeFormalCourseSubtitle = tvItemHomeFormalCourseSubtitle;
    this.tvItemHomeFormalCourseTitle = tvItemHomeFormalCourseTitle;
  }
}
