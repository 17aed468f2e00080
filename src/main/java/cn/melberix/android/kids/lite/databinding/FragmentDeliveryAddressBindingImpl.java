/*
 * Binds the delivery address fragment to a DeliveryAddressVM: it shows the model's detail address
 * and sends clicks on two views back to the model. Two observables are tracked. Local field 0 is
 * the view model itself, registered when it is set, and local field 1 is its detail-address field,
 * registered on each bind. A model property change, an address change and a full invalidate set
 * bits 0x1, 0x2 and 0x4 in a dirty word, which executeBindings takes and clears under this
 * instance's lock. One reusable click handler holds the current model and is attached to both
 * clickable views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FragmentDeliveryAddressBindingImpl extends FragmentDeliveryAddressBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Slots 0 to 3 are not listed here because those views are found by layout tags; the ids
        // fill slots 4 to 10, which is why 11 slots are mapped.
        sViewsWithIds.put(2131363467, 4);
        sViewsWithIds.put(2131362303, 5);
        sViewsWithIds.put(2131362304, 6);
        sViewsWithIds.put(2131363286, 7);
        sViewsWithIds.put(2131362305, 8);
        sViewsWithIds.put(2131362006, 9);
        sViewsWithIds.put(2131363328, 10);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView3;
    // listeners
    private DeliveryAddressClickHandlers mViewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel;

    public FragmentDeliveryAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDeliveryAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2: the view model and its address field. The base constructor
        // takes views in its own order, starting with slot 9 for headerText.
        super(bindingComponent, root, 2
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[9]
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout2) bindings[5]
            , (cn.melberix.android.kids.lite.views.FontTextInputLayout2) bindings[6]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
            );
        this.contentLayout.setTag(null);
        this.deleteLayout.setTag(null);
        // Slot 3 is an image view kept only in this class for its click listener; the base class
        // does not expose it.
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.selectAddressText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial word with 0x4, so the first pass attaches the listeners
        // and sets the address text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (17 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM ViewModel) {
        // Registers the new model as local field 0 before storing it, so property changes it
        // reports later reach onChangeViewModel. A null model drops the previous registration.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 reruns both the address text and the click handler on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM) object, fieldId);
            case 1 :
                return onChangeViewModelAddress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM ViewModel, int fieldId) {
        // Only field id 0, the change-everything notification, counts as a change; a specific
        // property id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAddress(androidx.databinding.ObservableField<java.lang.String> ViewModelAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x2 refreshes only the address text, because the click handler block
                    // needs 0x1 or 0x4.
                    mDirtyFlags |= 0x2L;
            }
            return true;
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
        cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM viewModel = mViewModel;
        java.lang.String viewModelAddressGet = null;
        DeliveryAddressClickHandlers viewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAddress = null;

        // Mask 0x7 means any change can alter the address, so the field is looked up again on the
        // current model.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelAddress = viewModel.getDetailAddress();
                }
                // Points the observer for local field 1 at the field just read, or drops it when
                // there is no model or field.
                updateRegistration(1, viewModelAddress);
                if (viewModelAddress != null) {
                    viewModelAddressGet = viewModelAddress.get();
                }
        }
        // Mask 0x5 means only a new model or a full invalidate touches the handler; an address
        // change on its own skips it.
        if ((dirtyFlags & 0x5L) != 0) {
                // With no model, the local handler stays null and both views end up with no click
                // listener.
                if (viewModel != null) {
                    // the click handler is reused and only rebound to the current view model
                    viewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel = (((mViewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel == null) ? (mViewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel = new DeliveryAddressClickHandlers()) : mViewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel).setViewModel(viewModel));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both views get the same handler, so a click on either one calls onAddressClick on
            // the model.
            this.deleteLayout.setOnClickListener(viewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel);
            this.mboundView3.setOnClickListener(viewModelClickListenerGetViewModelAndVIDeleteAddressInkwellAndroidViewViewViewModel);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model, field or value sets the text to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectAddressText, viewModelAddressGet);
        }
    }
    // Listener Stub Implementations
    public static class DeliveryAddressClickHandlers implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM value;
        /**
         * Returns this for chaining, or null when given null, so the result can go straight to
         * setOnClickListener.
         */
        public DeliveryAddressClickHandlers setViewModel(cn.melberix.android.kids.lite.module.accountManager.viewmodel.DeliveryAddressVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Tracking runs after the model's handler, so it is skipped if onAddressClick throws.
            this.value.onAddressClick(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
