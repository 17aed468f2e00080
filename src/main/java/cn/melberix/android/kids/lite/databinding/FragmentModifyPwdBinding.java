/*
 * Declares seven view fields and a bindable ModifyPasswordVM slot. The view fields are three
 * FontTextInputLayouts, a LoadView, an SmTitleBar and two FontTextViews. The constructor copies
 * the views a subclass found into final fields in parameter order. setViewModel is left to the
 * subclass, and getViewModel returns whatever mViewModel currently holds.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.FontTextInputLayout;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentModifyPwdBinding extends ViewDataBinding {
  @NonNull
  public final FontTextInputLayout etConfirmPwd;

  @NonNull
  public final FontTextInputLayout etNewPwd;

  @NonNull
  public final FontTextInputLayout etOldPwd;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final SmTitleBar smTitle;

  @NonNull
  public final FontTextView firstTextView;

  @NonNull
  public final FontTextView secondTextView;

  /**
   * Holds null until a view model is stored, so callers of getViewModel must handle null.
   */
  @Bindable
  protected ModifyPasswordVM mViewModel;

  protected FragmentModifyPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextInputLayout etConfirmPwd, FontTextInputLayout etNewPwd, FontTextInputLayout etOldPwd,
      LoadView loadView, SmTitleBar smTitle, FontTextView firstTextView,
      FontTextView secondTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etConfirmPwd = etConfirmPwd;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
    this.loadView = loadView;
    this.smTitle = smTitle;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  /**
   * Accepts null, as marked; the concrete binding supplies the body.
   */
  public abstract void setViewModel(@Nullable ModifyPasswordVM viewModel);

  @Nullable
  public ModifyPasswordVM getViewModel() {
    // Returns the field as is, with no fallback when it is still null.
    return mViewModel;
  }
}
