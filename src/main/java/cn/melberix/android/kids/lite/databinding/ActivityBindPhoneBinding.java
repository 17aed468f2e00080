/*
 * Declares the typed fields for a form with two FontEditText inputs, a send-code button, two clear
 * icons, a form LinearLayout, a submit button and an agreement text. It also declares a @Bindable
 * LoginMainModel that each subclass must accept through setLoginModel.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel;
import cn.melberix.android.kids.lite.views.FontEditText;

public abstract class ActivityBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final FontEditText phoneInput;

  @NonNull
  public final FontEditText codeInput;

  @NonNull
  public final FontTextView sendCodeButton;

  @NonNull
  public final ImageView clearPhoneIcon;

  @NonNull
  public final ImageView clearCodeIcon;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final FontTextView submitButton;

  @NonNull
  public final FontTextView agreementText;

  /**
   * Null until a subclass's setLoginModel stores a model; getLoginModel simply returns the current
   * value.
   */
  @Bindable
  protected LoginMainModel loginModel;

  /**
   * The eight views arrive already cast by a subclass and are kept in final fields in the order
   * given.
   */
  protected ActivityBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontEditText phoneInput, FontEditText codeInput, FontTextView sendCodeButton,
      ImageView clearPhoneIcon, ImageView clearCodeIcon, LinearLayout formLayout,
      FontTextView submitButton, FontTextView agreementText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.sendCodeButton = sendCodeButton;
    this.clearPhoneIcon = clearPhoneIcon;
    this.clearCodeIcon = clearCodeIcon;
    this.formLayout = formLayout;
    this.submitButton = submitButton;
    this.agreementText = agreementText;
  }

  @Nullable
  public LoginMainModel getLoginModel() {
    return loginModel;
  }

  /**
   * Each subclass decides how a new model is stored and when views are refreshed from it.
   */
  public abstract void setLoginModel(@Nullable LoginMainModel loginModel);
}
