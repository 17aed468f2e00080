/*
 * Abstract binding for a layout with a root FrameLayout and one bindable AccountManagerVM
 * variable. The generated subclass supplies setVm, and getVm returns whatever was last stored in
 * the protected field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM;

public abstract class ActivityAccountMgrBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  @Bindable
  protected AccountManagerVM vm;

  protected ActivityAccountMgrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }

  public abstract void setVm(@Nullable AccountManagerVM vm);

  @Nullable
  public AccountManagerVM getVm() {
    return vm;
  }
}
