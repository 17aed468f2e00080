/*
 * Holds the nine views of a study popup layout: four FontTextViews, two Groups, an ImageView, a
 * RecyclerView and a ScrollBarView. The constructor assigns each argument to its final field once.
 * Three concrete classes in this package extend this type, so callers can work with it whichever
 * one is built.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.ScrollBarView;

public abstract class PopupStudyGeneralBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView fontText1;

  @NonNull
  public final FontTextView fontText3;

  @NonNull
  public final FontTextView fontText4;

  @NonNull
  public final FontTextView fontText7;

  /**
   * group10 and group11 are ConstraintLayout Groups, so one visibility change on either applies to
   * every view it references.
   */
  @NonNull
  public final Group group10;

  @NonNull
  public final Group group11;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollBarView scrollBarView;

  /**
   * Arguments are assigned by name in this order. Every subclass must pass the views in exactly
   * this sequence, or views of the same type could be swapped without any error.
   */
  protected PopupStudyGeneralBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView fontText1, FontTextView fontText3, FontTextView fontText4,
      FontTextView fontText7, Group group10, Group group11, ImageView imageView1,
      RecyclerView recyclerView, ScrollBarView scrollBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontText1 = fontText1;
    this.fontText3 = fontText3;
    this.fontText4 = fontText4;
    this.fontText7 = fontText7;
    this.group10 = group10;
    this.group11 = group11;
    this.imageView1 = imageView1;
    this.recyclerView = recyclerView;
    this.scrollBarView = scrollBarView;
  }
}
