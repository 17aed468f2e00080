/*
 * Abstract binding base that exposes a title bar, a recycler view, a load view, three image views
 * and two ConstraintLayouts as public final fields, and holds a bindable PicPreviewVM. Subclasses
 * assign the fields in their constructor and implement setViewModel, while getViewModel returns
 * whatever was stored, including null.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.art.viewmodel.PicPreviewVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class PicPreviewBinding extends ViewDataBinding {
  /**
   * In both subclasses this is an inner view found by id, not the layout root.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView saveButton;

  /**
   * Both subclasses pass the layout root in here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmTitleBar titleBar;

  /**
   * Written only through the subclass's setViewModel, and may be null.
   */
  @Bindable
  protected PicPreviewVM viewModel;

  protected PicPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView backButton, LoadView loadView, ImageView shareButton,
      ImageView saveButton, ConstraintLayout contentLayout, RecyclerView recyclerView,
      SmTitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.loadView = loadView;
    this.shareButton = shareButton;
    this.saveButton = saveButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }
  @Nullable
  public PicPreviewVM getViewModel() {
    return viewModel;
  }


  public abstract void setViewModel(@Nullable PicPreviewVM viewModel);
}
