/*
 * Binds a course layout that embeds one included layout, exposed as reload, and carries a
 * CourseIslandVM variable. Construction maps 14 slots, registers the included binding as a child,
 * and marks everything dirty. Change notifications from the child set a dirty bit, and
 * executeBindings clears the bits and then runs the child's own pending bindings. Invalidation,
 * pending checks and the lifecycle owner all pass from this binding to the child.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LifecycleOwner;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.newest.viewmodel.CourseIslandVM;

import com.airbnb.lottie.LottieAnimationView;

import im.zego.videocapture.R;

public class ActivityCourseCocosPathBindingImpl extends ActivityCourseCocosPathBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 slots in total. The include is declared on the root, index 0, and lands in slot 1,
        // which is why the id entries below start at slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // The string is the include's tag name, 1 is its slot, and the int is the layout resource
        // id that mapBindings uses to create the child binding.
        sIncludes.setIncludes(0, 
            new String[] {"layout_cocos_reload"},
            new int[] {1},
            new int[] {2131558809});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362165, 2);
        sViewsWithIds.put(R.id.view_bg, 3);
        sViewsWithIds.put(2131363247, 4);
        sViewsWithIds.put(2131362492, 5);
        sViewsWithIds.put(2131362846, 6);
        sViewsWithIds.put(R.id.coordinator, 7);
        sViewsWithIds.put(2131362988, 8);
        sViewsWithIds.put(2131363084, 9);
        sViewsWithIds.put(2131363342, 10);
        sViewsWithIds.put(2131363783, 11);
        sViewsWithIds.put(2131364271, 12);
        sViewsWithIds.put(2131361990, 13);
    }
    private long mDirtyFlags = -1L;

    public ActivityCourseCocosPathBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 covers the root at slot 0, the included binding at slot 1, and slots 2 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityCourseCocosPathBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, index 0, which onFieldChange treats as the
        // included binding. bindings[1] holds that child binding object, not a plain view.
        super(bindingComponent, root, 1
            , (ImageView) bindings[13]
            , (CoordinatorLayout) bindings[7]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (FontTextView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[9]
            , (LottieAnimationView) bindings[4]
            , (LottieAnimationView) bindings[10]
            , (LayoutCocosReloadBinding) bindings[1]
            , (LottieAnimationView) bindings[11]
            , (FontTextView) bindings[12]
            , (View) bindings[3]
            );
        this.rootLayout.setTag(null);
        // Makes this binding the child's container, so the child's changes are reported back
        // through onFieldChange.
        setContainedBinding(this.reload);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh. Bit 0x1 is kept for changes reported by the child.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated before this binding schedules its own pass, so the pass finds
        // the child dirty too.
        reload.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the child is dirty: flags 0 with reload
        // still pending returns true.
        if (reload.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is accepted. Any other id returns false.
        if (1 == variableId) {
            setViewModel((CourseIslandVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CourseIslandVM ViewModel) {
        // Stores the model without setting a dirty bit or requesting a rebind.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included binding the same lifecycle owner as this one.
        reload.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the included binding. Any other slot falls through to false.
                return onChangeReload((LayoutCocosReloadBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReload(LayoutCocosReloadBinding Reload, int fieldId) {
        // Only fieldId 0 marks this binding dirty, for example turning flags 0x0 into 0x1.
        // Returning true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the flags are cleared so the included layout's pending bindings execute in
        // this same pass.
        executeBindingsOn(reload);
    }
}
