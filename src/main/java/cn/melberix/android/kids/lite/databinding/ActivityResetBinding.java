/*
 * Declares the abstract binding for the screen that binds a ModifyPasswordVM. It holds final
 * references to the layout's views and a bindable model slot. getViewModel reads the slot back,
 * and a subclass fills it through the abstract setViewModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.ModifyPasswordVM;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.LoadView;

/**
 * All view fields are final, so every view must be resolved before the constructor runs.
 */
public abstract class ActivityResetBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView newPasswordToggle;

  @NonNull
  public final FontTextView tvCaptcha;

  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final LoadView loading;

  @NonNull
  public final FontTextView submitButton;

  @NonNull
  public final FontEditText etPhone;

  @NonNull
  public final FontTextView errorText;

  @NonNull
  public final FontEditText etCaptcha;

  @NonNull
  public final FontEditText etPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FontTextView tvSubmit;

  @NonNull
  public final LinearLayout buttonContainer;

  /**
   * Holds the model last passed to setViewModel and is null until then; a subclass assigns it.
   */
  @Bindable
  protected ModifyPasswordVM mModifyPasswordVm;

  /**
   * The parameter order (rootLayout, then etPhone, etCaptcha, etPassword, then ivBack and onward)
   * differs from the field declaration order. Assignment is by name, so a subclass must follow
   * this parameter list, not the field list. Three FontEditText parameters in a row mean a mix-up
   * among them still compiles.
   */
  protected ActivityResetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FontEditText etPhone, FontEditText etCaptcha,
      FontEditText etPassword, ImageView ivBack, ImageView newPasswordToggle,
      ConstraintLayout formLayout, LinearLayout buttonContainer, LoadView loading,
      FontTextView submitButton, FontTextView tvCaptcha, FontTextView errorText,
      FontTextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.etPassword = etPassword;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.ivBack = ivBack;
    this.newPasswordToggle = newPasswordToggle;
    this.formLayout = formLayout;
    this.buttonContainer = buttonContainer;
    this.loading = loading;
    this.submitButton = submitButton;
    this.tvCaptcha = tvCaptcha;
    this.errorText = errorText;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the stored model with no side effects.
   */
  @Nullable
  public ModifyPasswordVM getViewModel() {
    return mModifyPasswordVm;
  }

  /**
   * The annotation allows null; the subclass decides which views change and when a rebind is
   * scheduled.
   */
  public abstract void setViewModel(@Nullable ModifyPasswordVM viewModel);
}
