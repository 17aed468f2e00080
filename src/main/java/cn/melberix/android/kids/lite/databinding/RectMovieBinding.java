/*
 * Holds the seven views of a works item: a cover and a teacher-suggest image, author, title, watch
 * and suggest texts, and a ConstraintLayout container. The constructor stores each once in a final
 * field. No bindable variable is declared, so the class is only a typed view holder.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class RectMovieBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemHomeWorksCover;

  @NonNull
  public final ImageView ivTeacherSuggest;

  @NonNull
  public final FontTextView tvItemHomeWorksAuthor;

  @NonNull
  public final FontTextView tvItemHomeWorksTitle;

  @NonNull
  public final FontTextView tvItemHomeWorksWatch;

  @NonNull
  public final FontTextView tvSqrSuggest;

  /**
   * This ConstraintLayout is a view inside the layout, separate from the root, which the concrete
   * class keeps in its own field.
   */
  @NonNull
  public final ConstraintLayout worksTopLayout;

  /**
   * The arguments must come in this order because each is assigned to the field of the same name.
   * Several FontTextView arguments sit next to each other, so a swap would compile and bind the
   * wrong text view.
   */
  protected RectMovieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemHomeWorksCover, ImageView ivTeacherSuggest,
      FontTextView tvItemHomeWorksAuthor, FontTextView tvItemHomeWorksTitle,
      FontTextView tvItemHomeWorksWatch, FontTextView tvSqrSuggest,
      ConstraintLayout worksTopLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemHomeWorksCover = ivItemHomeWorksCover;
    this.ivTeacherSuggest = ivTeacherSuggest;
    this.tvItemHomeWorksAuthor = tvItemHomeWorksAuthor;
    this.tvItemHomeWorksTitle = tvItemHomeWorksTitle;
    this.tvItemHomeWorksWatch = tvItemHomeWorksWatch;
    this.tvSqrSuggest = tvSqrSuggest;
    this.worksTopLayout = worksTopLayout;
  }
}
