/*
 * Builds a course-progress item binding from an inflated root and accepts one variable, a
 * CourseProgres, through setVariable or setProgresses. Views are collected once by id and passed
 * to the parent as typed fields. The constructor marks everything dirty and requests a rebind.
 * executeBindings then clears the flag without writing to the views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class ItemCourseProsBindingImpl extends ItemCourseProsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Slot 1 is the tv_package_name text, slot 2 the title, slot 3 the plain view and slot 4 the
    // progress bar.
    sViewsWithIds.put(R.id.tv_package_name, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.view, 3);
    sViewsWithIds.put(R.id.x_progress_view, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public ItemCourseProsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Size 5 is the root plus four ids; slot 4 must be a ProgressBar for its cast to succeed.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemCourseProsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.ProgressBar) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's layout tag after mapping.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag to this class's full-invalidate value and queues a pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This class writes 0x2 here; any nonzero value still counts as pending.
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
    // Only id 14 is accepted and routed to setProgresses; any other id returns false so the caller
    // knows it was not consumed.
    if (14 == variableId) {
      setProgresses((cn.melberix.android.kids.lite.module.main.data.CourseProgres) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setProgresses(@Nullable cn.melberix.android.kids.lite.module.main.data.CourseProgres Progresses) {
    // Stores the reference only; no dirty bit is set and no rebind is requested.
    this.mProgresses = Progresses;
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
      // Cleared under the lock so hasPendingBindings reports false afterwards.
      mDirtyFlags = 0;
    }
  }
}
