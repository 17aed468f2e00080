/*
 * Concrete binding for the message detail layout. It finds the root and five child views by id and
 * passes them to MessageDetailBinding, then keeps a dirty-flag word. No observable is registered,
 * and executeBindings writes to no view, so setting a view model only stores the reference that
 * getViewModel returns.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MessageDetailVM;
import cn.melberix.android.kids.lite.views.LoadView;

public class MessageDetailBindingImpl extends MessageDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces it with 2, so
   * hasPendingBindings reports true until the first executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
    // these five ids fill slots 1 to 5, matching the count of 6 passed in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.time_text, 3);
    sViewsWithIds.put(R.id.content_text, 4);
    sViewsWithIds.put(R.id.loadView, 5);
  }

  public MessageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  @Override
  public void setViewModel(@Nullable MessageDetailVM viewModel) {
    // Only stores the reference: no dirty bit is set and no rebind is requested here.
    mViewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing under the lock pairs with hasPendingBindings, which reads the same field under
      // the same monitor.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 5 is the binding id of the viewModel variable
    if (5 == variableId) {
      setViewModel((MessageDetailVM) variable);
    } else {
      // Any other id returns false, so the caller knows this layout has no such variable.
      variableSet = false;
    }
    return variableSet;
  }

  private MessageDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LoadView) bindings[5], (FontTextView) bindings[4],
        (FontTextView) bindings[3], (FontTextView) bindings[2], (SmTitleBar) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // The root is tagged with this binding only after the mapped views are in place, and
    // invalidateAll follows so a first pass is pending.
    setRootTag(root);
    invalidateAll();
  }
}
