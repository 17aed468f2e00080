/*
 * Declares non-null typed references to the views of a horizontal artifact layout: a root
 * container, two guidelines, a RecyclerView and a ScrollBarView. All are assigned once in the
 * constructor. It declares no bindable variables, and the subclass supplies the views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.views.ScrollBarView;

public abstract class FragmentArtifactHorizontalScreenLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollBarView scrollBarView;

  /**
   * _localFieldCount sets how many observable slots ViewDataBinding allocates. The subclass passes
   * 0 because nothing is observed.
   */
  protected FragmentArtifactHorizontalScreenLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout container, Guideline guidelineStart,
      Guideline guidelineEnd, RecyclerView recyclerView, ScrollBarView scrollBarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.recyclerView = recyclerView;
    this.scrollBarView = scrollBarView;
  }
}
