/*
 * Declares the views and view-model slot of a message detail screen binding. A subclass receives
 * the inflated views in its constructor and decides how setViewModel stores and applies the model.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageDetailVM;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class MessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final LoadView loadView;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final FontTextView timeText;

  @NonNull
  public final FontTextView contentText;

  @NonNull
  public final SmTitleBar titleBar;

  @Bindable
  protected MessageDetailVM mViewModel;

  protected MessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadView loadView, FontTextView titleText, FontTextView timeText, FontTextView contentText,
      SmTitleBar titleBar) {
    // _localFieldCount sizes the table of observable registrations the superclass keeps. The view
    // fields assigned below are final, so they stay fixed for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadView = loadView;
    this.titleText = titleText;
    this.timeText = timeText;
    this.contentText = contentText;
    this.titleBar = titleBar;
  }

  @Nullable
  public MessageDetailVM getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable MessageDetailVM viewModel);
}
