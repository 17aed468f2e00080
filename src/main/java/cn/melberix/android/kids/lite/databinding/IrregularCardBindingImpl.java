/*
 * Takes an already inflated card root, collects its id-bearing views into an array and hands each
 * slot to the parent constructor as a typed field. The layout declares no variables, so the dirty
 * flag is the only binding state. The constructor marks everything dirty and requests a rebind.
 * executeBindings later clears the flag without touching any view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class IrregularCardBindingImpl extends IrregularCardBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so the
    // ten ids fill slots 1 to 10.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.home2_title_text, 1);
    sViewsWithIds.put(R.id.iv_irr_bottom_left, 2);
    sViewsWithIds.put(R.id.iv_irr_bottom_left_shadow, 3);
    sViewsWithIds.put(R.id.iv_irr_bottom_right, 4);
    sViewsWithIds.put(R.id.iv_irr_bottom_right_shadow, 5);
    sViewsWithIds.put(R.id.iv_item_home2_more_icon, 6);
    sViewsWithIds.put(R.id.iv_top_irr, 7);
    sViewsWithIds.put(R.id.iv_top_shadow, 8);
    sViewsWithIds.put(R.id.more_click_view, 9);
    sViewsWithIds.put(R.id.tv_home2_item_view_more, 10);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public IrregularCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Array size 11 is the root plus the ten mapped ids. A cast in the private constructor fails
    // if a slot holds a view of another type.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private IrregularCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.view.View) bindings[9]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[10]
        );
    // Slot 0 is always the root, which must be a ConstraintLayout for this cast to succeed.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag once the mapping pass has read it.
    this.mboundView0.setTag(null);
    // Stores this binding as the root's tag so it can be found again from the view.
    setRootTag(root);
    // Marks all bindings dirty and schedules a pass, so executeBindings runs once before the card
    // is first drawn.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value means work is pending; 0x1 is the only bit this class sets.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Read under the instance lock so a concurrent invalidateAll or executeBindings can't leave
      // a half-seen value.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // With no variables declared, every id is reported as set and nothing is stored.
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
      // Reset under the lock so hasPendingBindings returns false until invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
