/*
 * Binds the views of an account-management screen to an AccountManagerVM. It watches the view
 * model and five of its observable fields, and pushes their values into text views, an arrow's
 * visibility, a row's clickable state and click listeners. Changes reach onFieldChange, which ORs
 * a bit into mDirtyFlags. setViewModel and invalidateAll also set bits, and each path calls
 * requestRebind so the library later runs executeBindings. executeBindings takes and clears the
 * flags under the lock, recomputes only the values whose bits are set, re-registers the
 * observables it reads, and then writes to the matching views. Three nested listener classes
 * forward clicks to the view model and report each click to the Sensors Data auto-track helper.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FragmentAccountMgrBindingImpl extends FragmentAccountMgrBinding {

    /**
     * No included layouts, so mapBindings has no include slots to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363991, 12);
        sViewsWithIds.put(2131362105, 13);
        sViewsWithIds.put(2131362686, 14);
        sViewsWithIds.put(2131362687, 15);
        sViewsWithIds.put(2131362682, 16);
        sViewsWithIds.put(2131364176, 17);
        sViewsWithIds.put(2131362918, 18);
        sViewsWithIds.put(2131364413, 19);
        sViewsWithIds.put(R.id.line1, 20);
        sViewsWithIds.put(2131363270, 21);
        sViewsWithIds.put(2131364178, 22);
        sViewsWithIds.put(2131364424, 23);
        sViewsWithIds.put(2131364352, 24);
        sViewsWithIds.put(R.id.line3, 25);
        sViewsWithIds.put(2131363272, 26);
        sViewsWithIds.put(2131363949, 27);
        sViewsWithIds.put(2131363950, 28);
        sViewsWithIds.put(2131364159, 29);
        sViewsWithIds.put(2131364295, 30);
        sViewsWithIds.put(2131362920, 31);
        sViewsWithIds.put(2131363328, 32);
    }
    /**
     * These listener objects are cached across passes. executeBindings creates each one on first
     * need, then rebinds it to the current view model through setValue instead of allocating a new
     * one each time.
     */
    private cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerA mVmClickListenerA;
    private cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerB mVmClickListenerB;
    private cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerC mVmClickListenerC;
    // Dirty-flag bits: 0x1 account name, 0x2 account id, 0x4 authenticated, 0x8 phone,
    // 0x10 nickname, 0x20 view model, 0x40 everything.
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills a 33-slot array. 33 is one past the
     * highest slot (32) used in sViewsWithIds.
     */
    public FragmentAccountMgrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 is the number of observable slots ViewDataBinding allocates. It matches localFieldIds
     * 0 to 5, which are used by updateRegistration in executeBindings and setViewModel and
     * dispatched in onFieldChange. Each cast must agree with the slot the view was mapped into.
     */
    private FragmentAccountMgrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[31]
            , (View) bindings[20]
            , (View) bindings[21]
            , (View) bindings[25]
            , (View) bindings[26]
            , (android.widget.LinearLayout) bindings[5]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[32]
            , (android.widget.Space) bindings[27]
            , (android.widget.Space) bindings[28]
            , (cn.melberix.android.kids.lite.module.mine.view.SmTitleBar) bindings[12]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[8]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[29]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[17]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[22]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[11]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[30]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[24]
            , (View) bindings[7]
            , (View) bindings[19]
            , (View) bindings[2]
            , (View) bindings[10]
            , (View) bindings[23]
            );
        // The tags on these twelve views only served mapBindings to find them. They are reset to
        // null once the fields hold the views.
        this.rootLayout.setTag(null);
        this.ivPhoneArrow.setTag(null);
        this.ivProfile.setTag(null);
        this.llAddress.setTag(null);
        this.tvPhone.setTag(null);
        this.tvAccountName.setTag(null);
        this.tvNickname.setTag(null);
        this.tvAccountId.setTag(null);
        this.tvAuthStatus.setTag(null);
        this.viewPhoneRow.setTag(null);
        this.viewProfileRow.setTag(null);
        this.viewAccountRow.setTag(null);
        // Associates this binding object with the root view, so library lookups from the view
        // return this binding.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view even before a view model is
        // set. With a null view model, the account name, nickname and auth status show fallback
        // strings, the phone text is null, the phone arrow is VISIBLE and the phone row is
        // clickable.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this object's lock. A bit set by a
        // field callback is therefore not lost when executeBindings swaps the flags to zero.
        synchronized(this) {
                // Assigns rather than ORs. 0x40 is contained in every mask executeBindings tests
                // (0x60, 0x61, 0x62, 0x64, 0x68, 0x70), so this bit alone forces every value and
                // view to be refreshed.
                mDirtyFlags = 0x40L;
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
        // Only variable id 17 is accepted, and any other id returns false. The value is cast, so
        // an object that is not an AccountManagerVM throws ClassCastException here.
        if (17 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM ViewModel) {
        // Slot 5 moves the property listener from any previous view model to this one, or drops it
        // when ViewModel is null. Later changes on the view model arrive in onFieldChange as
        // localFieldId 5.
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Every value and listener mask includes 0x20, so a new view model recomputes
            // everything, just as invalidateAll does.
            mDirtyFlags |= 0x20L;
        }
        // Notifies observers of this binding under the same id that setVariable accepts.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and each case casts object to the
        // type registered there. Returning true tells the library the binding is dirty so it
        // schedules a rebind. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onStringFieldChanged0((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onStringFieldChanged1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onBooleanFieldChanged2((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onStringFieldChanged3((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onStringFieldChanged4((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onViewModelChanged((cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM) object, fieldId);
        }
        return false;
    }
    private boolean onStringFieldChanged0(androidx.databinding.ObservableField<java.lang.String> ViewModelAccountName, int fieldId) {
        // ObservableField.set reports its change with field id 0, the only id handled here. Any
        // other id returns false, and no bit is set.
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
    private boolean onStringFieldChanged1(androidx.databinding.ObservableField<java.lang.String> ViewModelAccountId, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same pattern for the ObservableBoolean in slot 2, which executeBindings fills from
     * getPasswordSet().
     */
    private boolean onBooleanFieldChanged2(androidx.databinding.ObservableBoolean ViewModelAuthenticated, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStringFieldChanged3(androidx.databinding.ObservableField<java.lang.String> ViewModelPhone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStringFieldChanged4(androidx.databinding.ObservableField<java.lang.String> ViewModelNickname, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM ViewModel, int fieldId) {
        // Only a whole-object notification (field id 0) on the view model sets the bit. A
        // notification naming a single property id falls through and returns false, so it causes
        // no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A change that arrives while the rest of
        // this method runs sets fresh bits and triggers another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once so the whole pass works on one instance even if setViewModel
        // runs meanwhile.
        cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM viewModel = this.viewModel;
        cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerC viewModelAccountClick;
        cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerA viewModelProfileClick;
        cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerB viewModelAddressClick;
        java.lang.String viewModelAccountNameGet;
        java.lang.String authStatusText;
        java.lang.String viewModelPhoneGet;
        boolean viewModelPhoneEmpty;
        int phoneArrowVisibility;
        java.lang.String viewModelNicknameGet;
        boolean viewModelNicknameNull;
        java.lang.String viewModelAccountIdGet;
        boolean viewModelAccountNameEmpty;

        // 0x7f covers bits 0x1 to 0x40. If none are set, every local takes its default, and each
        // view write below is skipped because its own mask test also fails.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Listeners are rebuilt only when the view model or everything is dirty. A null view
            // model yields null listeners, which removes the click handlers when they are applied
            // below.
            if (((dirtyFlags & 0x60L) != 0) && (viewModel != null)) {
                cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerC accountListener = mVmClickListenerC;
                if (accountListener == null) {
                    accountListener = new cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerC();
                    mVmClickListenerC = accountListener;
                }
                // setValue stores the view model and returns the listener itself, or null when the
                // view model is null.
                viewModelAccountClick = accountListener.setValue(viewModel);
                cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerA profileListener = mVmClickListenerA;
                if (profileListener == null) {
                    profileListener = new cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerA();
                    mVmClickListenerA = profileListener;
                }
                viewModelProfileClick = profileListener.setValue(viewModel);
                cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerB addressListener = mVmClickListenerB;
                if (addressListener == null) {
                    addressListener = new cn.melberix.android.kids.lite.databinding.FragmentAccountMgrBindingImpl.VmClickListenerB();
                    mVmClickListenerB = addressListener;
                }
                viewModelAddressClick = addressListener.setValue(viewModel);
            } else {
                viewModelAccountClick = null;
                viewModelProfileClick = null;
                viewModelAddressClick = null;
            }
            // 0x61 is the account-name bit plus the view-model and all bits. For example, a change
            // only to the nickname (0x10) skips this block.
            if ((dirtyFlags & 0x61L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelAccountName = viewModel != null ? viewModel.getAccount() : null;
                // Re-registers slot 0 on every pass, so a view model that returns a different
                // observable is followed, and a null observable unregisters the old one.
                updateRegistration(0, viewModelAccountName);
                viewModelAccountNameGet = viewModelAccountName != null ? viewModelAccountName.get() : null;
                // Emptiness covers both null and "". It decides the fallback applied after this
                // block.
                viewModelAccountNameEmpty = android.text.TextUtils.isEmpty(viewModelAccountNameGet);
                dirtyFlags |= viewModelAccountNameEmpty ? 0x400L : 0x200L;
            } else {
                viewModelAccountNameGet = null;
                viewModelAccountNameEmpty = false;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                // Slot 1 holds the observable from getAddress(). It feeds tvAccountId with no
                // fallback, so a null value clears that text.
                androidx.databinding.ObservableField<java.lang.String> viewModelAccountId = viewModel != null ? viewModel.getAddress() : null;
                updateRegistration(1, viewModelAccountId);
                viewModelAccountIdGet = viewModelAccountId != null ? viewModelAccountId.get() : null;
            } else {
                viewModelAccountIdGet = null;
            }
            if ((dirtyFlags & 0x64L) != 0) {
                androidx.databinding.ObservableBoolean viewModelAuthenticated = viewModel != null ? viewModel.getPasswordSet() : null;
                updateRegistration(2, viewModelAuthenticated);
                // A missing observable counts as false.
                boolean viewModelAuthenticatedGet = viewModelAuthenticated != null ? viewModelAuthenticated.get() : false;
                dirtyFlags |= viewModelAuthenticatedGet ? 0x4000L : 0x2000L;
                // Chooses between two string resources through tvAuthStatus's Resources. The false
                // case uses the same resource as the account-name and nickname fallbacks.
                authStatusText = tvAuthStatus.getResources().getString(viewModelAuthenticatedGet ? 2131820612 : 2131821007);
            } else {
                authStatusText = null;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelPhone = viewModel != null ? viewModel.getPhone() : null;
                updateRegistration(3, viewModelPhone);
                viewModelPhoneGet = viewModelPhone != null ? viewModelPhone.get() : null;
                viewModelPhoneEmpty = android.text.TextUtils.isEmpty(viewModelPhoneGet);
                dirtyFlags |= viewModelPhoneEmpty ? 0x100L : 0x80L;
                // The arrow shows only when the phone is null or "". An empty phone gives VISIBLE
                // and a clickable row, while any non-empty value gives GONE and a non-clickable
                // row.
                phoneArrowVisibility = viewModelPhoneEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                viewModelPhoneGet = null;
                // These defaults are never written, because the phone writes share the 0x68 test.
                phoneArrowVisibility = 0;
                viewModelPhoneEmpty = false;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> viewModelNickname = viewModel != null ? viewModel.getNickname() : null;
                updateRegistration(4, viewModelNickname);
                viewModelNicknameGet = viewModelNickname != null ? viewModelNickname.get() : null;
                // Unlike the account name, only null triggers the nickname fallback. An empty
                // string is shown as empty text.
                viewModelNicknameNull = viewModelNicknameGet == null;
                dirtyFlags |= viewModelNicknameNull ? 0x1000L : 0x800L;
            } else {
                viewModelNicknameGet = null;
                viewModelNicknameNull = false;
            }
        } else {
            viewModelNicknameGet = null;
            viewModelAccountIdGet = null;
            viewModelAccountClick = null;
            viewModelProfileClick = null;
            authStatusText = null;
            viewModelPhoneGet = null;
            viewModelAddressClick = null;
            viewModelAccountNameGet = null;
            phoneArrowVisibility = 0;
            viewModelPhoneEmpty = false;
            viewModelAccountNameEmpty = false;
            viewModelNicknameNull = false;
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // An empty account name is replaced by the fallback resource string. For example, ""
            // becomes that string, while a non-empty name passes through unchanged.
            if (viewModelAccountNameEmpty) {
                viewModelAccountNameGet = tvAccountName.getResources().getString(2131821007);
            }
        } else {
            viewModelAccountNameGet = null;
        }
        // A null nickname becomes the fallback string. Otherwise the value is used as is, and when
        // the nickname bits are not dirty the result is null and goes unused.
        java.lang.String nicknameText = ((dirtyFlags & 0x70L) != 0)
                ? (viewModelNicknameNull ? tvNickname.getResources().getString(2131821007) : viewModelNicknameGet)
                : null;

        // View writes use the same masks as the computations above, so only views whose inputs
        // changed are touched.
        if ((dirtyFlags & 0x68L) != 0) {
            this.ivPhoneArrow.setVisibility(phoneArrowVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, viewModelPhoneGet);
            this.viewPhoneRow.setClickable(viewModelPhoneEmpty);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The profile listener goes on both ivProfile and viewProfileRow, so a tap on either
            // one calls onProfileClick.
            this.ivProfile.setOnClickListener(viewModelProfileClick);
            this.llAddress.setOnClickListener(viewModelAddressClick);
            this.viewProfileRow.setOnClickListener(viewModelProfileClick);
            this.viewAccountRow.setOnClickListener(viewModelAccountClick);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountName, viewModelAccountNameGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, nicknameText);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAccountId, viewModelAccountIdGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthStatus, authStatusText);
        }
    }
    /**
     * Forwards a click to the held view model's onProfileClick.
     */
    public static class VmClickListenerA implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value;
        public VmClickListenerA setValue(cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // The view-model handler runs before the tracking call. If the handler throws, the
            // click is not tracked.
            this.value.onProfileClick(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Forwards a click to onAddressClick. executeBindings installs it on llAddress.
     */
    public static class VmClickListenerB implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value;
        public VmClickListenerB setValue(cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onAddressClick(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    /**
     * Forwards a click to onAccountClick. executeBindings installs it on viewAccountRow.
     */
    public static class VmClickListenerC implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value;
        public VmClickListenerC setValue(cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onAccountClick(arg0);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
}
