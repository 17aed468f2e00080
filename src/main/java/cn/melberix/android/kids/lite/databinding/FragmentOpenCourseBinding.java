/*
 * Holds four views of one layout, including a FrameLayout, a LoadView and a RecyclerView, in
 * public final fields. The protected constructor assigns each field once, after ViewDataBinding
 * receives the component, root and local field count.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentOpenCourseBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView fontTextView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentOpenCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView fontTextView, FrameLayout frameLayout, LoadView loadView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontTextView = fontTextView;
    this.frameLayout = frameLayout;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
  }
}
