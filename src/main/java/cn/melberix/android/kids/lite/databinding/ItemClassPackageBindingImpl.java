/*
 * Creates a class-package item binding from an inflated root. It maps four ids to slots, casts
 * each slot to its field type and passes them to the parent. No variables are declared, so the
 * only state is the dirty flag. invalidateAll in the constructor sets that flag, and
 * executeBindings clears it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class ItemClassPackageBindingImpl extends ItemClassPackageBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 1 to 4 hold the animation, planet text, image and text view, in that order.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.lottie_view, 1);
    sViewsWithIds.put(R.id.planet_text, 2);
    sViewsWithIds.put(R.id.imageView, 3);
    sViewsWithIds.put(R.id.textView, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public ItemClassPackageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 is the root plus four ids; the Lottie slot must hold a LottieAnimationView or the
    // cast fails.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemClassPackageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.airbnb.lottie.LottieAnimationView) bindings[1]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag after it is read.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag and queues the first binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero flag reads as pending; only 0x1 is written.
      mDirtyFlags = 0x1L;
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
    // No variables, so every id is accepted and dropped.
    boolean variableSet = true;
    return variableSet;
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
      // Cleared under the lock so the pending check sees zero until the next invalidate.
      mDirtyFlags = 0;
    }
  }
}
