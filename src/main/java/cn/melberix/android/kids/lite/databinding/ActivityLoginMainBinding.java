/*
 * Declares the view references and the LoginMainModel variable for the main login layout, leaving
 * the model setter abstract. Fifteen views arrive through the constructor and become public final
 * fields. ActivityLoginMainBindingSw600dpImpl fills them from its mapBindings array. That
 * subclass's setModel stores the model in the @Bindable field, and getModel reads it back.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityLoginMainBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbAgreement;

  /**
   * A plain View reference, unlike cbLayout in the account binding, so casts are needed for
   * anything layout-specific.
   */
  @NonNull
  public final View clAgreement;

  @NonNull
  public final FontEditText etPhone;

  @NonNull
  public final FontEditText etCaptcha;

  @NonNull
  public final ImageView ivAccountLogin;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivAutoLogin;

  @NonNull
  public final ImageView ivWechatCode;

  @NonNull
  public final ImageView ivWechatLogin;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LoadView loading;

  /**
   * Despite the "layout" prefix, this is held as a FontTextView.
   */
  @NonNull
  public final FontTextView layoutOtherLogin;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final FontTextView tvCaptcha;

  @NonNull
  public final FontTextView tvLogin;

  /**
   * Written by setModel implementations and read by executeBindings to build the back-click
   * listener.
   */
  @Bindable
  protected LoginMainModel model;

  /**
   * ActivityLoginMainBindingSw600dpImpl supplies these from non-sequential slots, for example
   * cbAgreement from slot 10 and loading from slot 16. Reordering parameters here means changing
   * those casts too.
   */
  protected ActivityLoginMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbAgreement, View clAgreement, FontEditText etPhone, FontEditText etCaptcha,
      ImageView ivAccountLogin, ImageView ivLock, ImageView ivAutoLogin, ImageView ivWechatCode,
      ImageView ivWechatLogin, LinearLayout llPhone, LoadView loading,
      FontTextView layoutOtherLogin, AppCompatTextView tvAgreement, FontTextView tvCaptcha,
      FontTextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = cbAgreement;
    this.clAgreement = clAgreement;
    this.etPhone = etPhone;
    this.etCaptcha = etCaptcha;
    this.ivAccountLogin = ivAccountLogin;
    this.ivLock = ivLock;
    this.ivAutoLogin = ivAutoLogin;
    this.ivWechatCode = ivWechatCode;
    this.ivWechatLogin = ivWechatLogin;
    this.llPhone = llPhone;
    this.loading = loading;
    this.layoutOtherLogin = layoutOtherLogin;
    this.tvAgreement = tvAgreement;
    this.tvCaptcha = tvCaptcha;
    this.tvLogin = tvLogin;
  }

  /**
   * The Sw600dp implementation registers the model for change events, marks bit 0x1 dirty,
   * notifies property 18 and requests a rebind.
   */
  public abstract void setModel(@Nullable LoginMainModel model);

  /**
   * Null until setModel has been called with a non-null value.
   */
  @Nullable
  public LoginMainModel getModel() {
    return model;
  }
}
