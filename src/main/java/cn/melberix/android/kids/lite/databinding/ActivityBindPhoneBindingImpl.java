/*
 * Concrete binding for the phone-binding layout: the constructor maps the inflated tree into a
 * nine-slot array, with the ConstraintLayout root at 0 and eight id-mapped views at 1 to 8. It
 * passes those eight to the base class in order, then flags everything dirty and requests a
 * rebind. The only variable, id 18, is stored by setLoginModel; no view reads it, so a binding
 * pass just clears the dirty flags.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class ActivityBindPhoneBindingImpl extends ActivityBindPhoneBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Each number is a view's slot in the mapBindings array. The private constructor's casts
    // follow the same numbering, from phone_input at 1 through agreementText at 8, so changing one
    // means changing the other.
    sViewsWithIds.put(R.id.phone_input, 1);
    sViewsWithIds.put(R.id.code_input, 2);
    sViewsWithIds.put(R.id.send_code_button, 3);
    sViewsWithIds.put(R.id.iv_close, 4);
    sViewsWithIds.put(R.id.clear_code_icon, 5);
    sViewsWithIds.put(R.id.form_layout, 6);
    sViewsWithIds.put(R.id.submitButton, 7);
    sViewsWithIds.put(R.id.agreementText, 8);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public ActivityBindPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 slots: the root plus the eight ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ActivityBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (cn.melberix.android.kids.lite.views.FontEditText) bindings[1]
        , (cn.melberix.android.kids.lite.views.FontEditText) bindings[2]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value makes hasPendingBindings report true until executeBindings clears it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 18 is routed to setLoginModel; any other id is refused with false, so the caller
    // can tell that the variable does not belong to this binding.
    if (18 == variableId) {
      setLoginModel((cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLoginModel(@Nullable cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel LoginModel) {
    // Stores the model only; it sets no dirty bit and requests no rebind.
    this.loginModel = LoginModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
