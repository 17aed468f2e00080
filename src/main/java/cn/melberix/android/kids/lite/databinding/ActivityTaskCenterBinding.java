/*
 * Abstract holder for four views of one layout (an ImageView, a LoadView, a RecyclerView and an
 * SmTitleBar), set once through the constructor and read through public final fields.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityTaskCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final SmTitleBar titleBar;

  /**
   * Subclasses must pass the views in this parameter order; each has a different type, so a swap
   * fails to compile.
   */
  protected ActivityTaskCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, LoadView loadView, RecyclerView taskList, SmTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.loadView = loadView;
    this.taskList = taskList;
    this.titleBar = titleBar;
  }
}
