/*
 * Abstract binding holding four views from the layout, two FontEditText inputs and two
 * FontTextViews, plus one bindable LoginMainModel variable. The subclass implements setModel by
 * writing the protected field; getModel returns that field, which is null until a model is set.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel;
import cn.melberix.android.kids.lite.views.FontEditText;

public abstract class ActivityCaptchaBinding extends ViewDataBinding {
  @NonNull
  public final FontEditText codeInput;

  @NonNull
  public final FontTextView nextButton;

  @NonNull
  public final FontEditText phoneInput;

  @NonNull
  public final FontTextView submitButton;

  /**
   * Protected so the subclass's setModel can assign it directly.
   */
  @Bindable
  protected LoginMainModel mModel;

  /**
   * The parameter order codeInput, nextButton, phoneInput, submitButton must match the order in
   * which the subclass passes its mapped views.
   */
  protected ActivityCaptchaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontEditText codeInput, FontTextView nextButton, FontEditText phoneInput,
      FontTextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeInput = codeInput;
    this.nextButton = nextButton;
    this.phoneInput = phoneInput;
    this.submitButton = submitButton;
  }

  public abstract void setModel(@Nullable LoginMainModel model);

  @Nullable
  public LoginMainModel getModel() {
    return mModel;
  }
}
