/*
 * Makes an inflated login account layout usable from code: the constructor finds fourteen views,
 * hands thirteen to the parent binding, keeps the root ScrollView, and marks the binding dirty.
 * setVariable can supply a model, and change callbacks for observable slot 0 set a dirty bit, but
 * executeBindings only clears the flags and updates no view. All access to mDirtyFlags is guarded
 * by synchronized(this).
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.zego.videocapture.R;

public class ActivityLoginAccountBindingSw533dpImpl extends ActivityLoginAccountBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each layout view id maps to a slot in the array from mapBindings; slot 0 holds the root,
        // so these entries take slots 1 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362998, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(2131363306, 3);
        sViewsWithIds.put(2131362299, 4);
        sViewsWithIds.put(2131362996, 5);
        sViewsWithIds.put(2131362926, 6);
        sViewsWithIds.put(2131362313, 7);
        sViewsWithIds.put(2131362459, 8);
        sViewsWithIds.put(2131364277, 9);
        sViewsWithIds.put(2131362030, 10);
        sViewsWithIds.put(2131362028, 11);
        sViewsWithIds.put(2131364164, 12);
        sViewsWithIds.put(2131363330, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityLoginAccountBindingSw533dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots, made up of the root at 0 and the thirteen ids above. The private
        // constructor unpacks the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLoginAccountBindingSw533dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 gives the count of observable slots, matching the single case handled in
        // onFieldChange. A view whose type differs from the cast at a listed id fails here with
        // ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (android.view.View) bindings[10]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[4]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[7]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[9]
            );
        // The root is not handed to the parent, so it is held here, and its tag is cleared once
        // the binder has located it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after all view fields are set, since it schedules a binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: a pending model bit 0x1 is dropped in favour of the
                // full-rebind bit 0x2, so the flags stay nonzero.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending, for example 0x2 after construction or 0x1 after
            // a model change, until executeBindings sets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted; any other id leaves the binding as it is and returns
        // false.
        if (18 == variableId) {
            setLoginMainModel((cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginMainModel(@Nullable cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel LoginMainModel) {
        // Just keeps the reference, with no dirty bit and no rebind request.
        this.loginMainModel = LoginMainModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChanged((cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel Model, int fieldId) {
        // Field id 0 alone sets bit 0x1 and returns true to request a rebind; every other id
        // returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets all dirty bits under the same lock the setters hold; afterwards
            // hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
