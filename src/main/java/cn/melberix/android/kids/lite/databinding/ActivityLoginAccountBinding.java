/*
 * Declares the view references and the LoginMainModel slot for the account login layout, leaving
 * the setter to concrete bindings. Thirteen views are received once through the constructor and
 * stored in public final fields, so callers reach them directly. The model is held in a @Bindable
 * protected field and read back through getLoginMainModel.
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

public abstract class ActivityLoginAccountBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbAgreement;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View cbLayout;

  @NonNull
  public final FontEditText etAccount;

  @NonNull
  public final FontEditText etPwd;

  @NonNull
  public final FontTextView ftvForgetPassword;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final LoadView loading;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final FontTextView tvLogin;

  /**
   * Set only through the abstract setter's implementations, and null until that happens.
   */
  @Bindable
  protected LoginMainModel loginMainModel;

  /**
   * Subclasses pass views from their mapBindings array in this parameter order. The local field
   * count tells ViewDataBinding how many observable objects it must track.
   */
  protected ActivityLoginAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbAgreement, View cbLayout, FontEditText etAccount, FontEditText etPwd,
      FontTextView ftvForgetPassword, ImageView ivClose, ImageView ivEye, ImageView ivLock,
      ImageView ivLogo, LinearLayout llPhone, LoadView loading, AppCompatTextView tvAgreement,
      FontTextView tvLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = cbAgreement;
    this.cbLayout = cbLayout;
    this.etAccount = etAccount;
    this.etPwd = etPwd;
    this.ftvForgetPassword = ftvForgetPassword;
    this.ivClose = ivClose;
    this.ivEye = ivEye;
    this.ivLock = ivLock;
    this.ivLogo = ivLogo;
    this.llPhone = llPhone;
    this.loading = loading;
    this.tvAgreement = tvAgreement;
    this.tvLogin = tvLogin;
  }

  /**
   * Each concrete binding implements this, typically by storing the model and scheduling a rebind.
   */
  public abstract void setLoginMainModel(@Nullable LoginMainModel loginMainModel);

  /**
   * Returns whatever the setter last stored, or null before any set.
   */
  @Nullable
  public LoginMainModel getLoginMainModel() {
    return loginMainModel;
  }
}
