/*
 * Builds a PopMedalDetailBinding from an inflated root by looking up twelve ids in a static table
 * and casting the views it finds into the parent's fields. The public constructor runs mapBindings
 * to fill a thirteen-slot array. The private constructor casts and stores each slot, then calls
 * invalidateAll to schedule a first pass. The layout has no variables or observed fields, so
 * setVariable, onFieldChange and executeBindings only deal with the dirty flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class PopMedalDetailBindingImpl extends PopMedalDetailBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so the
    // ids take slots 1 to 12, and each index must match the cast at the same position in the
    // private constructor.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.btn_close, 1);
    sViewsWithIds.put(R.id.btn_receive, 2);
    sViewsWithIds.put(R.id.btn_save, 3);
    sViewsWithIds.put(R.id.btn_share_friend, 4);
    sViewsWithIds.put(R.id.btn_share_moment, 5);
    sViewsWithIds.put(R.id.cl_medal_bg, 6);
    sViewsWithIds.put(R.id.group_share, 7);
    sViewsWithIds.put(R.id.iv_medal_detail, 8);
    sViewsWithIds.put(R.id.iv_medal_detail_bg, 9);
    sViewsWithIds.put(R.id.load_view, 10);
    sViewsWithIds.put(R.id.svag, 11);
    sViewsWithIds.put(R.id.tv_medal_detail_describe, 12);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public PopMedalDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 13 is one root slot plus the twelve id slots, so it covers the highest index,
    // 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private PopMedalDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing in this layout is observed. Each slot is cast to
    // the type its parent field expects, so a view of a different type under that id fails here
    // with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (androidx.constraintlayout.widget.Group) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (cn.melberix.android.kids.lite.views.LoadView) bindings[10]
        , (com.opensource.svgaplayer.SVGAImageView) bindings[11]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[12]
        );
    // Slot 0 is the root ConstraintLayout, and its tag is cleared once lookup is done.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so the binding can be fetched back from the view
    // later.
    setRootTag(root);
    // Runs last, after every field is set, so a scheduled pass never sees half-built state. It
    // also makes hasPendingBindings report true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any nonzero value counts as pending: both -1 from the field initializer and 1 from
      // invalidateAll qualify.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so nothing is stored, yet true is returned for every id
    // and value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no case labels. With a local field count of 0 there is no observed field to match,
    // and returning false requests no rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are read and reset under the same lock invalidateAll takes, so an invalidate
    // arriving afterwards sets them again and is not lost. No view is updated after the reset.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
