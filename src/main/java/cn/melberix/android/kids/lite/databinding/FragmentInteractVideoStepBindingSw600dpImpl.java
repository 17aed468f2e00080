/*
 * Second binding for FragmentInteractVideoStepBinding, named for the sw600dp layout qualifier.
 * mapBindings fills an eleven-slot array; slots 1 to 10 go, in order, to every view argument of
 * the base constructor, while slot 0, the root ConstraintLayout, stays here. Unlike
 * FragmentInteractVideoStepBindingImpl, it passes no nulls, so the Group, the content
 * ConstraintLayout and the Space are all set. The constructor ends by tagging the root and
 * scheduling a first rebind; after that, mDirtyFlags is the only state.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class FragmentInteractVideoStepBindingSw600dpImpl extends FragmentInteractVideoStepBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.container_frame, 1);
    sViewsWithIds.put(R.id.group, 2);
    sViewsWithIds.put(R.id.link_complete_view, 3);
    sViewsWithIds.put(R.id.close_image, 4);
    sViewsWithIds.put(R.id.next_image, 5);
    sViewsWithIds.put(R.id.replay_image, 6);
    sViewsWithIds.put(R.id.ivv, 7);
    sViewsWithIds.put(R.id.lottie_animation, 8);
    sViewsWithIds.put(R.id.content_layout, 9);
    // Ten ids in slots 1 to 10, plus the root in slot 0, give the size 11 passed to mapBindings.
    sViewsWithIds.put(R.id.space, 10);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public FragmentInteractVideoStepBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentInteractVideoStepBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type at its slot; a layout change that moves an id to another
    // kind of view fails here with a ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[1]
        , (androidx.constraintlayout.widget.Group) bindings[2]
        , (cn.melberix.android.kids.lite.views.InteractLinkCompleteView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (com.melberix.interact_video.interact.InteractVideoView) bindings[7]
        , (com.airbnb.lottie.LottieAnimationView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (android.widget.Space) bindings[10]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      // Reading and clearing under one lock means an invalidateAll racing with this call is either
      // seen here or leaves the flag set for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
