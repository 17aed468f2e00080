package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemHomeInformalCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivItemHomeInformalCourseTag;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView tvItemHomeInformalCourseSubtitle;

  @NonNull
  public final FontTextView tvItemHomeInformalCourseTitle;

  @NonNull
  public final ImageView viewItemHomeInformalCourseBg;

  /**
   * Parameters are stored in the order the subclass passes its looked-up views. Swapping two
   * arguments of the same type would bind the wrong view to a field without any error.
   */
  protected ItemHomeInformalCourseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCover, ImageView ivItemHomeInformalCourseTag,
      FontTextView subtitleText, FontTextView titleText,
      FontTextView tvItemHomeInformalCourseSubtitle, FontTextView tvItemHomeInformalCourseTitle,
      ImageView viewItemHomeInformalCourseBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.ivItemHomeInformalCourseTag = ivItemHomeInformalCourseTag;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tvItemHomeInformalCourseSubtitle = tvItemHomeInformalCourseSubtitle;
    this.tvItemHomeInformalCourseTitle = tvItemHomeInformalCourseTitle;
    this.viewItemHomeInformalCourseBg = viewItemHomeInformalCourseBg;
  }
}
