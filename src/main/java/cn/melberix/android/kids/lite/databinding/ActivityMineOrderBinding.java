/*
 * Declares a container FrameLayout, a LoadView and an order RecyclerView, plus a bindable
 * MineOrderVM reference. A subclass supplies the views and implements setViewModel, and
 * getViewModel reads the stored value back.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.MineOrderVM;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityMineOrderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView orderList;

  /**
   * Written by the subclass's setViewModel; null until it is set.
   */
  @Bindable
  protected MineOrderVM mViewModel;

  protected ActivityMineOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, LoadView loadView, RecyclerView orderList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.loadView = loadView;
    this.orderList = orderList;
  }

  public abstract void setViewModel(@Nullable MineOrderVM viewModel);

  /**
   * May return null if no view model was set or if null was passed.
   */
  @Nullable
  public MineOrderVM getViewModel() {
    return mViewModel;
  }
}
