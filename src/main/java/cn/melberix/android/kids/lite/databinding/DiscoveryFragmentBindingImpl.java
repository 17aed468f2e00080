/*
 * Locates the views of one inflated layout and wires them into the fields of
 * DiscoveryFragmentBinding. mapBindings uses the static id table to place each view in a 13-slot
 * array, with slot 0 holding the root. The constructor casts the slots, ties both stubs to this
 * binding and schedules a first rebind. With no variables held, a rebind pass only clears the
 * pending flag and runs the bindings of any stubs already inflated.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import im.zego.videocapture.R;

public class DiscoveryFragmentBindingImpl extends DiscoveryFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to a slot index; the slot decides which constructor argument receives that
     * view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(2131362688, 1);
        sViewsWithIds.put(2131363328, 2);
        sViewsWithIds.put(2131362689, 3);
        sViewsWithIds.put(2131362691, 4);
        sViewsWithIds.put(2131362101, 5);
        sViewsWithIds.put(2131362100, 6);
        sViewsWithIds.put(2131364404, 7);
        sViewsWithIds.put(2131363314, 8);
        sViewsWithIds.put(R.id.view_bg, 9);
        sViewsWithIds.put(2131363279, 10);
        sViewsWithIds.put(2131362851, 11);
        sViewsWithIds.put(2131362647, 12);
    }

    // Non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public DiscoveryFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DiscoveryFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not field order: primaryClickImage takes slot 6,
        // secondaryClickImage slot 5, and overlayView slot 9, the one mapped from R.id.view_bg.
        super(bindingComponent, root, 0
                , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[6]
                , (cn.melberix.android.kids.lite.views.ClickImageView) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.Group) bindings[12]
                , (cn.melberix.android.kids.lite.module.math.view.GuideView) bindings[1]
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
                , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
                , (cn.melberix.android.kids.lite.views.FrameImageView) bindings[11]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[8]
                , (cn.melberix.android.kids.lite.views.LoadView) bindings[2]
                , (cn.melberix.android.kids.lite.module.course.view.BugleView) bindings[7]
                , (android.view.View) bindings[9]
        );
        this.rootLayout.setTag(null);
        // Gives each proxy this binding as its container, which the proxy uses when its stub
        // inflates and the inner binding is created.
        this.videoStub.setContainingBinding(this);
        this.audioStub.setContainingBinding(this);

        setRootTag(root);
        // Sets the flag and requests a rebind, so hasPendingBindings reports true until
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and discards the value, since no variable field exists to receive it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has been inflated with a bound layout; only then
        // does this pass run the inner binding too.
        if (videoStub.getBinding() != null) {
            executeBindingsOn(videoStub.getBinding());
        }
        if (audioStub.getBinding() != null) {
            executeBindingsOn(audioStub.getBinding());
        }
    }
}
