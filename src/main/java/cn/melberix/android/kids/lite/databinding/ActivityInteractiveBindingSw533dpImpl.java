/*
 * Performs the same binding as ActivityInteractiveBindingImpl for another layout of the
 * interactive activity, with the identical fifteen-id table, slot order and cast types.
 * mapBindings fills a sixteen-slot array, and slot 0 holds the root ConstraintLayout kept in
 * mboundView0. Slots 1 to 15 go to the superclass constructor. No variables or observable fields
 * exist, so the work is limited to setting and clearing one dirty bit between invalidateAll and
 * executeBindings.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

/**
 * Holds the root view and a dirty-flag word on top of the inherited view fields.
 */
public class ActivityInteractiveBindingSw533dpImpl extends ActivityInteractiveBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here must match the indices the private constructor reads. A view placed in the
    // wrong slot would be cast to the wrong class.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.bg_course_layer, 1);
    sViewsWithIds.put(R.id.container_course_award, 2);
    sViewsWithIds.put(R.id.fl_background, 3);
    sViewsWithIds.put(R.id.fragment_container, 4);
    sViewsWithIds.put(R.id.iv_bg_course, 5);
    sViewsWithIds.put(R.id.iv_exit, 6);
    sViewsWithIds.put(R.id.iv_kids, 7);
    sViewsWithIds.put(R.id.iv_kids_on, 8);
    sViewsWithIds.put(R.id.iv_single_exit, 9);
    sViewsWithIds.put(R.id.iv_task, 10);
    sViewsWithIds.put(R.id.iv_video, 11);
    sViewsWithIds.put(R.id.iv_video_on, 12);
    sViewsWithIds.put(R.id.lcv_math, 13);
    sViewsWithIds.put(R.id.loading_view, 14);
    sViewsWithIds.put(R.id.sideBar, 15);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public ActivityInteractiveBindingSw533dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Sixteen entries: slot 0 for the root and slots 1 to 15 from the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private ActivityInteractiveBindingSw533dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The zero local field count means nothing is observed. Argument order follows the superclass
    // constructor's parameters, which slot order mirrors.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (cn.melberix.android.kids.lite.views.LinkCompleteView) bindings[13]
        , (cn.melberix.android.kids.lite.views.LoadView) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the marker tag on the root once mapBindings has located it.
    this.mboundView0.setTag(null);
    // Associates this binding object with the root view.
    setRootTag(root);
    // Ensures hasPendingBindings reports true and a binding pass is queued right after
    // construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the initial -1 with the single bit 0x1.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The flags are read under the same lock that invalidateAll and executeBindings use, so a
      // half-finished update is never seen.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any variable id and reports success, yet stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because zero observable fields were registered, so every change
    // notification returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and resets the flags atomically. Nothing is bound afterwards, so the pass only clears
    // the pending state.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
