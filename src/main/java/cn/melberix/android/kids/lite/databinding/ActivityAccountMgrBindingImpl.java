/*
 * Binds the account manager layout, whose only mapped view is its root FrameLayout, to an
 * AccountManagerVM variable. setVariable routes that variable to setVm. onFieldChange sets a dirty
 * bit when the observed view model reports a whole-object change, and executeBindings only clears
 * the flags.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityAccountMgrBindingImpl extends ActivityAccountMgrBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // With no id map, only the root lands in the bindings array.
    sViewsWithIds = null;
  }

  // General
  private long dirtyFlags = -1L;

  public ActivityAccountMgrBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ActivityAccountMgrBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // localFieldCount 1 gives the view model local field id 0, which is the id onFieldChange
    // checks.
    super(bindingComponent, root, 1, (android.widget.FrameLayout) bindings[0]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 is the full-invalidate bit, kept apart from bit 0x1, which onChangeVm sets.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags ends the pass; no view is updated from the view model.
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 17 is accepted; any other id returns false.
    if (17 == variableId) {
      setVm((cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM) variable);
    } else  {
      variableSet = false;
    } 
    return variableSet;
  }

  @Override
  public void setVm(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM Vm) {
    this.vm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Other local field ids fall through to false, so no rebind is requested.
        return onChangeVm((cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM Vm, int fieldId) {
    switch (fieldId) {
      // Field id 0 marks a change of the whole object.
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
}
