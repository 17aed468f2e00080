/*
 * Binds the main login layout, where the one live expression attaches a back-click listener from
 * LoginMainModel to the image in slot 1. mapBindings fills seventeen slots: the root ScrollView in
 * 0, that image in 1, and the fifteen id-listed views in 2 to 16. The listed views go to
 * ActivityLoginMainBinding. setModel registers the model as observable local field 0, sets bit 0x1
 * and requests a rebind. executeBindings reuses or creates a ModelClickListener and puts it on the
 * image. The image gets null when no model is set. A model change with field id 0 also sets bit
 * 0x1.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
public class ActivityLoginMainBindingSw600dpImpl extends ActivityLoginMainBinding {

    /**
     * No included layouts, so mapBindings only looks up plain views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Fifteen ids map to slots 2 to 16. Slot 1 has no entry here; it holds the view carrying the
     * click-listener expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362998, 2);
        sViewsWithIds.put(2131363306, 3);
        sViewsWithIds.put(2131362299, 4);
        sViewsWithIds.put(2131362996, 5);
        sViewsWithIds.put(2131364188, 6);
        sViewsWithIds.put(2131362313, 7);
        sViewsWithIds.put(2131364277, 8);
        sViewsWithIds.put(2131362030, 9);
        sViewsWithIds.put(2131362028, 10);
        sViewsWithIds.put(2131364164, 11);
        sViewsWithIds.put(2131363432, 12);
        sViewsWithIds.put(2131363174, 13);
        sViewsWithIds.put(2131363091, 14);
        sViewsWithIds.put(2131362825, 15);
        sViewsWithIds.put(2131363330, 16);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    /**
     * Created on the first bind with a non-null model and reused afterwards, so rebinding does not
     * allocate a new listener.
     */
    @Nullable
    private ModelClickListener mClickListener;

    public ActivityLoginMainBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 17 spans slot 0 through slot 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityLoginMainBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observable index 0, which setModel fills with the
        // model.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (android.view.View) bindings[9]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[4]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[16]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Kept in its own field because executeBindings sets its click listener.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Clears the tag mapBindings used to find this view.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the initial flag. It lets the first executeBindings assign the
                // listener, or clear it, before any model has been set.
                mDirtyFlags = 0x2L;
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
        // Variable id 18 is the model. Any other id leaves the binding unchanged and returns
        // false.
        if (18 == variableId) {
            setModel((cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel Model) {
        // Moves the observation at local index 0 to the new model, so its later notifications
        // reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of this binding that property 18 changed.
        notifyPropertyChanged(18);
        // Schedules executeBindings so the listener is rebuilt for the new model.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Index 0 is the only registration, the model.
            case 0 :
                return onModelFieldChanged((cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelFieldChanged(cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel Model, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the model dirty and returns true to trigger a rebind. Any
            // other field id returns false and is ignored.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel model = this.model;
        ModelClickListener modelClickListenerOnBackClickAndroidViewViewOnClickListener = null;

        // The mask 0x3 covers the model bit and the initial bit. Right after construction the
        // flags are 0x2, and 0x2 & 0x3 = 0x2, so the block runs even with no model.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // setValue returns the listener itself for a non-null model. The cached
                    // instance is retargeted rather than replaced.
                    modelClickListenerOnBackClickAndroidViewViewOnClickListener = (((mClickListener == null) ? (mClickListener = new ModelClickListener()) : mClickListener).setValue(model));
                }

                // A null listener here removes any earlier one, so after the model is cleared a
                // tap on the image does nothing.
                this.mboundView1.setOnClickListener(modelClickListenerOnBackClickAndroidViewViewOnClickListener);
        }
    }
    /**
     * Forwards each click to the held model's onBackClick, then passes the view to the click
     * tracker. If onBackClick throws, the tracking call is skipped.
     */
    public static class ModelClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel value;
        @Override
        @SensorsDataInstrumented
        public void onClick(View arg0) { 
            this.value.onBackClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }

        public ModelClickListener setValue(cn.melberix.android.kids.lite.module.login.viewmodel.LoginMainModel value) {
            this.value = value;
            // Returns null for a null value, so callers can hand the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }
    }
    /**
     * Field initialisers run after super() returns, so this all-ones value is in place until the
     * constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
