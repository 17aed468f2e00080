/*
 * Wraps an inflated view tree as a FragmentInteractiveVideoBinding. The public constructor has
 * mapBindings collect the root and eight views found by id into a nine-slot array. The private
 * constructor casts those slots into the parent's fields, and invalidateAll then marks the binding
 * dirty. No variables or observable fields are bound, so each rebind pass only clears the dirty
 * flag.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class FragmentInteractiveVideoBindingSw533dpImpl extends FragmentInteractiveVideoBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each layout id to its slot in the array that mapBindings fills. Slot 0 is kept for the
    // root, so the ids use slots 1 to 8 and the array needs 9 entries.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.ai_bg, 1);
    sViewsWithIds.put(R.id.center_image, 2);
    sViewsWithIds.put(R.id.fl_replay, 3);
    sViewsWithIds.put(R.id.group, 4);
    sViewsWithIds.put(R.id.ivv, 5);
    sViewsWithIds.put(R.id.lottie_view, 6);
    sViewsWithIds.put(R.id.pauseView, 7);
    sViewsWithIds.put(R.id.video_bg, 8);
  }

  // General
  private long mDirtyFlags = -1L;

  public FragmentInteractiveVideoBindingSw533dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentInteractiveVideoBindingSw533dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observable fields tracked. bindings[0], the root, becomes rootLayout,
    // and a slot whose view is not of the cast type fails here with a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (androidx.constraintlayout.widget.Group) bindings[4]
        , (com.melberix.interact_video.interact.InteractVideoView) bindings[5]
        , (com.airbnb.lottie.LottieAnimationView) bindings[6]
        , (android.view.View) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[8]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A single bit stands for the one pending pass; hasPendingBindings stays true from here
      // until executeBindings sets the flags back to 0.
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
      mDirtyFlags = 0;
    }
  }
}
