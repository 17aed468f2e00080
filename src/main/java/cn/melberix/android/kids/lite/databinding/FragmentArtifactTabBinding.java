/*
 * Declares typed references to a title bar, a load view and a RecyclerView, plus a bindable
 * ArtifactTabViewModel field that the subclass writes. All the views are non-null and assigned
 * once in the constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.main.viewmodel.ArtifactTabViewModel;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentArtifactTabBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel. No view reads it during binding, so changing it leaves
   * the views as they are.
   */
  @Bindable
  protected ArtifactTabViewModel viewModel;

  @NonNull
  public final SmTitleBar titleBar;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  protected FragmentArtifactTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmTitleBar titleBar, LoadView loadView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
  }
}
