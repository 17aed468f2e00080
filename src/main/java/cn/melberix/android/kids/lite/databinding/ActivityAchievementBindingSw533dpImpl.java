/*
 * Binds the sw533dp achievement layout, which has no variables. Thirty-six id-mapped views plus
 * the root are collected into a slot array and cast into ActivityAchievementBinding's parameter
 * order, this time with a real view for each of the twenty guidelines. Binding passes only clear
 * the dirty flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.android.kids.lite.views.ScrollBarView;

public class ActivityAchievementBindingSw533dpImpl extends ActivityAchievementBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, so the thirty-six ids take slots 1 to 36. Ids that the default layout
    // also maps keep their ids but not always their slots; for example, the id at slot 2 there is
    // slot 5 here.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(2131362850, 1);
    sViewsWithIds.put(2131362514, 2);
    sViewsWithIds.put(2131362513, 3);
    sViewsWithIds.put(2131362515, 4);
    sViewsWithIds.put(2131362846, 5);
    sViewsWithIds.put(2131362523, 6);
    sViewsWithIds.put(2131362522, 7);
    sViewsWithIds.put(2131362524, 8);
    sViewsWithIds.put(2131362521, 9);
    sViewsWithIds.put(2131362856, 10);
    sViewsWithIds.put(2131362617, 11);
    sViewsWithIds.put(2131362618, 12);
    sViewsWithIds.put(2131362442, 13);
    sViewsWithIds.put(2131362546, 14);
    sViewsWithIds.put(2131363999, 15);
    sViewsWithIds.put(2131362548, 16);
    sViewsWithIds.put(2131362547, 17);
    sViewsWithIds.put(2131362604, 18);
    sViewsWithIds.put(2131362607, 19);
    sViewsWithIds.put(2131362605, 20);
    sViewsWithIds.put(2131362943, 21);
    sViewsWithIds.put(2131362460, 22);
    sViewsWithIds.put(2131363124, 23);
    sViewsWithIds.put(2131362482, 24);
    sViewsWithIds.put(2131362580, 25);
    sViewsWithIds.put(2131362585, 26);
    sViewsWithIds.put(2131362582, 27);
    sViewsWithIds.put(2131363810, 28);
    sViewsWithIds.put(2131362587, 29);
    sViewsWithIds.put(2131363844, 30);
    sViewsWithIds.put(2131362651, 31);
    sViewsWithIds.put(2131362544, 32);
    sViewsWithIds.put(2131362543, 33);
    sViewsWithIds.put(2131362915, 34);
    sViewsWithIds.put(2131362458, 35);
    sViewsWithIds.put(2131363330, 36);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  // General
  private long dirtyFlags = -1L;

  public ActivityAchievementBindingSw533dpImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 37 slots: the root plus the thirty-six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
  }

  private ActivityAchievementBindingSw533dpImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Guideline slots do not follow the guideline names: guidelineOne is slot 3, guidelineTwo is
    // slot 2 and guidelineTwelve is slot 16. Shared fields also move relative to the default
    // binding; countText goes from slot 4 there to 13 here, and listView from 11 to 28.
    super(bindingComponent, root, 0, (FontTextView) bindings[13], (FontTextView) bindings[35],
        (FontTextView) bindings[22], (FontTextView) bindings[24], (Guideline) bindings[3],
        (Guideline) bindings[2], (Guideline) bindings[4], (Guideline) bindings[9],
        (Guideline) bindings[7], (Guideline) bindings[6], (Guideline) bindings[8],
        (Guideline) bindings[33], (Guideline) bindings[32], (Guideline) bindings[14],
        (Guideline) bindings[17], (Guideline) bindings[16], (View) bindings[25],
        (Guideline) bindings[27], (Guideline) bindings[26], (Guideline) bindings[29],
        (Guideline) bindings[18], (Guideline) bindings[20], (Guideline) bindings[19],
        (Guideline) bindings[11], (Guideline) bindings[12], (Group) bindings[31],
        (ImageView) bindings[5], (ImageView) bindings[1], (ImageView) bindings[10],
        (ImageView) bindings[34], (ImageView) bindings[21], (ImageView) bindings[23],
        (LoadView) bindings[36], (RecyclerView) bindings[28], (ScrollBarView) bindings[30],
        (View) bindings[15]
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
      // Nothing is bound from a variable, so the pass only resets the flags.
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
    boolean variableSet = true;
      // Accepts any id as set without storing it.
      return variableSet;
  }

}
