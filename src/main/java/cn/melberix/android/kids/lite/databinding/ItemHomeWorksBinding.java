package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ItemHomeWorksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemHomeWorksCover;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView tvItemHomeWorksAuthor;

  @NonNull
  public final FontTextView tvItemHomeWorksTitle;

  @NonNull
  public final FontTextView tvItemHomeWorksWatch;

  /**
   * Stores the views exactly as passed after ViewDataBinding records the root and a local field
   * count. The subclass decides which looked-up view becomes titleText and each of the other text
   * fields.
   */
  protected ItemHomeWorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemHomeWorksCover, FontTextView titleText, FontTextView tvItemHomeWorksAuthor,
      FontTextView tvItemHomeWorksTitle, FontTextView tvItemHomeWorksWatch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemHomeWorksCover = ivItemHomeWorksCover;
    this.titleText = titleText;
    this.tvItemHomeWorksAuthor = tvItemHomeWorksAuthor;
    this.tvItemHomeWorksTitle = tvItemHomeWorksTitle;
    this.tvItemHomeWorksWatch = tvItemHomeWorksWatch;
  }
}
