/*
 * Binds the default achievement layout, which has no variables. Sixteen id-mapped views plus the
 * root are collected into a slot array and cast into ActivityAchievementBinding's parameter order,
 * with null for every guideline. Binding passes only clear the dirty flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.ScrollBarView;

public class ActivityAchievementBindingImpl extends ActivityAchievementBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, so the sixteen ids take slots 1 to 16.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131362850, 1);
    sViewsWithIds.put(2131362846, 2);
    sViewsWithIds.put(2131362856, 3);
    sViewsWithIds.put(2131362442, 4);
    sViewsWithIds.put(2131363999, 5);
    sViewsWithIds.put(2131362943, 6);
    sViewsWithIds.put(2131362460, 7);
    sViewsWithIds.put(2131363124, 8);
    sViewsWithIds.put(2131362482, 9);
    sViewsWithIds.put(2131362580, 10);
    sViewsWithIds.put(2131363810, 11);
    sViewsWithIds.put(2131363844, 12);
    sViewsWithIds.put(2131362651, 13);
    sViewsWithIds.put(2131362915, 14);
    sViewsWithIds.put(2131362458, 15);
    sViewsWithIds.put(2131363330, 16);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // General
  private long dirtyFlags = -1L;

  public ActivityAchievementBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 17 slots: the root plus the sixteen mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private ActivityAchievementBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Twenty nulls fill the Guideline parameters, twelve before dividerView and eight after it,
    // because this layout maps no guideline. For example, slot 10 becomes dividerView and slot 5
    // becomes bottomDividerView.
    super(bindingComponent, root, 0, (FontTextView) bindings[4], (FontTextView) bindings[15],
        (FontTextView) bindings[7], (FontTextView) bindings[9], null, null, null, null, null,
        null, null, null, null, null, null, null, (View) bindings[10], null, null, null, null,
        null, null, null, null, (Group) bindings[13], (ImageView) bindings[2],
        (ImageView) bindings[1], (ImageView) bindings[3], (ImageView) bindings[14],
        (ImageView) bindings[6], (ImageView) bindings[8], (LoadView) bindings[16],
        (RecyclerView) bindings[11], (ScrollBarView) bindings[12], (View) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag, and setRootTag then registers this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first pass runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough with no variables; requestRebind schedules executeBindings.
      dirtyFlags = 0x1L;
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
      dirtyFlags = 0L;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change requests a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id as set without storing it.
    boolean variableSet = true;
      return variableSet;
  }

}
