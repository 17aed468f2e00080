/*
 * Declares the home fragment's title bar, loading view and list, plus a bindable HomeViewModel
 * that the subclass sets and getViewModel returns.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.main.viewmodel.HomeViewModel;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentHomeBinding extends ViewDataBinding {

  @NonNull
  public final SmTitleBar titleBar;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Stores the three views as final fields once; the subclass has already resolved them.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmTitleBar titleBar, LoadView loadView, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
  }

  /**
   * Null until a subclass's setViewModel stores a model.
   */
  @Nullable
  public HomeViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation only stores the value.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
