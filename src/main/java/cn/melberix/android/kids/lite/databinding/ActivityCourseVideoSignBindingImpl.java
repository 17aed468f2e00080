/*
 * Concrete binding for the video layout. A static table assigns each of eighteen view ids a slot
 * from 1 to 18, the constructor lets mapBindings fill a nineteen-slot array from the view tree,
 * and each slot is cast and handed to the abstract parent. The root ConstraintLayout stays private
 * in slot 0. With no variables or expressions, the only state is the dirty bit that invalidateAll
 * sets, hasPendingBindings reads and executeBindings clears.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.R;

public class ActivityCourseVideoSignBindingImpl extends ActivityCourseVideoSignBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot numbers here must match the bindings[] indices in the private constructor; for example
    // R.id.video maps to 16, and bindings[16] is cast to CMStdPosterVideoView for the video field.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.comment, 1);
    sViewsWithIds.put(R.id.commentResultLayout, 2);
    sViewsWithIds.put(R.id.commentingLayout, 3);
    sViewsWithIds.put(R.id.ftv_record_video, 4);
    sViewsWithIds.put(R.id.ftv_teacher, 5);
    sViewsWithIds.put(R.id.ftv_upload, 6);
    sViewsWithIds.put(R.id.iv_avatar, 7);
    sViewsWithIds.put(R.id.iv_qr_code, 8);
    sViewsWithIds.put(R.id.iv_sprite, 9);
    sViewsWithIds.put(R.id.load_view, 10);
    sViewsWithIds.put(R.id.next_video, 11);
    sViewsWithIds.put(R.id.pre_video, 12);
    sViewsWithIds.put(R.id.sv_video, 13);
    sViewsWithIds.put(R.id.teacherName, 14);
    sViewsWithIds.put(R.id.teacherPic, 15);
    sViewsWithIds.put(R.id.video, 16);
    sViewsWithIds.put(R.id.video_commenting, 17);
    sViewsWithIds.put(R.id.voice_rv, 18);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // General
  private long mDirtyFlags = -1L;

  public ActivityCourseVideoSignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the array size: slot 0 for the root plus the eighteen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private ActivityCourseVideoSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed first is the number of observable fields this binding watches, which matches
    // the empty switch in onFieldChange.
    super(bindingComponent, root, 0
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[4]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (cn.melberix.android.kids.lite.views.LoadView) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ScrollView) bindings[13]
        , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[14]
        , (android.widget.ImageView) bindings[15]
        , (cn.melberix.mediaplayer.CMStdPosterVideoView) bindings[16]
        , (cn.melberix.mediaplayer.CMStdPosterVideoView) bindings[17]
        , (androidx.recyclerview.widget.RecyclerView) bindings[18]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout tag that mapBindings used to locate the root view.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be retrieved from that view.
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
    // Returns true for any id without storing the value, since this layout declares no variables.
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
