/*
 * Binds the baby-detail layout to a BabyDetailViewModel and keeps five views in step with four of
 * its observable fields. A new view model, or a change in any watched field, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits, re-reads
 * only the fields whose bits are set, and pushes their values into titleText, nicknameInput,
 * saveText, cancelText and confirmText. Each field is registered under its own local slot, 0 to 4,
 * and onFieldChange routes a change in a slot to the handler that sets the matching bit.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.FontEditText;
import cn.melberix.android.kids.lite.views.shadow.ShadowFrameLayout;

public class BabyDetailBindingImpl extends BabyDetailBinding  {

    /**
     * No layouts are included, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view's id resource to its slot in the bindings array. Slots 6 to 20
        // are filled this way; slots 0 to 5 are the views found by tag, whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364100, 6);
        sViewsWithIds.put(2131362063, 7);
        sViewsWithIds.put(2131364384, 8);
        sViewsWithIds.put(2131362746, 9);
        sViewsWithIds.put(2131364383, 10);
        sViewsWithIds.put(2131364382, 11);
        sViewsWithIds.put(2131364379, 12);
        sViewsWithIds.put(2131361921, 13);
        sViewsWithIds.put(2131361920, 14);
        sViewsWithIds.put(2131361923, 15);
        sViewsWithIds.put(2131361922, 16);
        sViewsWithIds.put(2131361918, 17);
        sViewsWithIds.put(2131361919, 18);
        sViewsWithIds.put(2131361929, 19);
        sViewsWithIds.put(2131361930, 20);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // dirty bits: 0x1 userInfo, 0x2 viewModel, 0x4 flag, 0x8 date, 0x10 labelFlag, 0x20 invalidate all
    private long mDirtyFlags = -1L;

    public BabyDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-one slots cover indices 0 to 20: the tagged views 0 to 5 and the id-mapped views
        // 6 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private BabyDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots, matching the registration ids 0 to 4 used in
        // executeBindings and onFieldChange. Each bindings entry is cast to the view type of its
        // parameter position, so the index order here does not follow the parameter order.
        super(bindingComponent, root, 5
            , (FontTextView) bindings[3]
            , (ConstraintLayout) bindings[17]
            , (FontTextView) bindings[18]
            , (FontTextView) bindings[14]
            , (View) bindings[13]
            , (FontTextView) bindings[16]
            , (ConstraintLayout) bindings[15]
            , (FontEditText) bindings[1]
            , (FontTextView) bindings[2]
            , (FontTextView) bindings[5]
            , (FontTextView) bindings[4]
            , (ConstraintLayout) bindings[19]
            , (FontTextView) bindings[20]
            , (ConstraintLayout) bindings[7]
            , (ShadowFrameLayout) bindings[9]
            , (SmTitleBar) bindings[6]
            , (ImageView) bindings[12]
            , (CardView) bindings[11]
            , (CardView) bindings[10]
            , (ConstraintLayout) bindings[8]);
        // Clears the tags that mapBindings used to find the five bound views; the root layout's
        // tag is cleared the same way below.
        this.titleText.setTag(null);
        this.nicknameInput.setTag(null);
        this.saveText.setTag(null);
        this.cancelText.setTag(null);
        this.confirmText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every bound view, even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits rather than ORing them in. 0x20 alone falls inside every mask
                // tested in executeBindings, so the next pass re-reads all fields.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the initial -1, means a bind is still due;
            // executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 18 is the same variable id that setViewModel notifies. Any other id is answered with
        // false and nothing is stored.
        if (18 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel ViewModel) {
        // Moves the observer in slot 1 to the new view model and drops the old one, so only the
        // current object's changes reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies in all four masks of executeBindings, so a new view model makes every field
            // be re-read and re-registered against it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration, and each case casts to
        // the type registered there. Unknown slots return false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUserInfo((androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO>) object, fieldId);
            case 1 :
                return onChangeViewModel((cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelFlag((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelDate((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelLabelFlag((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUserInfo(androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO> ViewModelUserInfo, int fieldId) {
        // Only fieldId 0, the whole-object notice an ObservableField sends when it is set, marks
        // userInfo dirty. Returning true makes the base class schedule a rebind; any other id
        // returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel ViewModel, int fieldId) {
        // Only a whole-object change (fieldId 0) of the view model counts; a notice naming a
        // single property of it is ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFlag(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelFlag, int fieldId) {
        // Bit 0x4 reaches only the cancelText block, through mask 0x26.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDate(androidx.databinding.ObservableField<java.lang.String> ViewModelDate, int fieldId) {
        // Bit 0x8 reaches only the titleText block, through mask 0x2a.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLabelFlag(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelLabelFlag, int fieldId) {
        // Bit 0x10 reaches only the confirmText block, through mask 0x32.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the pending bits and zeroes them in one locked step. A change that arrives while
        // views are being set then adds new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null or false. So with no view model, every text view gets null text,
        // cancelText is disabled and confirmText shows the false-branch string.
        cn.melberix.android.account.bean.UserInfoVO viewModelUserInfoGet = null;
        androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO> viewModelUserInfo = null;
        boolean viewModelFlagGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelLabelFlag = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxViewModelDateGet = null;
        cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelFlag = null;
        java.lang.String viewModelUserInfoGetNickname = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLabelFlagGet = false;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxJavaLangStringViewModelLabelFlag = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDate = null;

        // 0x3f covers all six bits; when none is set, no field is read at all.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x23 is 0x20 | 0x2 | 0x1, so userInfo is re-read on invalidate-all, on a new view
            // model or on a change to userInfo itself. For example, dirtyFlags 0x4 skips this
            // block.
            if ((dirtyFlags & 0x23L) != 0) {
                    // read viewModel != null ? viewModel.userInfo : null
                    viewModelUserInfo = (((viewModel) != null) ? (viewModel).getUserInfo() : null);


                    // Re-registers slot 0 on every read, so the observer follows the view model if
                    // it hands out a different ObservableField; a null field just unregisters.
                    updateRegistration(0, viewModelUserInfo);

                    if (viewModelUserInfo != null) {
                        // read viewModel.userInfo.get()
                        viewModelUserInfoGet = viewModelUserInfo.get();
                    }


                    // The nickname stays null when either the field or its value is null.
                    if (viewModelUserInfoGet != null) {
                        // read viewModel.userInfo.get().nickname
                        viewModelUserInfoGetNickname = viewModelUserInfoGet.getNickname();
                    }
            }
            // 0x26 is 0x20 | 0x2 | 0x4, so the flag is re-read on invalidate-all, on a new view
            // model or on a change to the flag.
            if ((dirtyFlags & 0x26L) != 0) {



                    // read viewModel != null ? viewModel.flag : null
                    viewModelFlag = (((viewModel) != null) ? (viewModel).getIsEditable() : null);


                    updateRegistration(2, viewModelFlag);


                    // safeUnbox turns a null Boolean into false, so an unset flag leaves
                    // cancelText disabled.
                    if (viewModelFlag != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.flag.get())
                        viewModelFlagGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFlag.get());
                    }
                if((dirtyFlags & 0x26L) != 0) {
                    if(viewModelFlagGet) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // 0x2a is 0x20 | 0x2 | 0x8; slot 3 below follows the birthday field the same way slot
            // 0 follows userInfo.
            if ((dirtyFlags & 0x2aL) != 0) {



                    // read viewModel != null ? viewModel.date : null
                    viewModelDate = (((viewModel) != null) ? (viewModel).getBirthday() : null);


                    updateRegistration(3, viewModelDate);


                    if (viewModelDate != null) {
                        // read viewModel.date.get()
                        androidxDatabindingViewDataBindingSafeUnboxViewModelDateGet = viewModelDate.get();
                    }
            }
            // 0x32 is 0x20 | 0x2 | 0x10; this is the only block that looks up a string for
            // confirmText.
            if ((dirtyFlags & 0x32L) != 0) {



                    // read viewModel != null ? viewModel.labelFlag : null
                    viewModelLabelFlag = (((viewModel) != null) ? (viewModel).getIsMale() : null);


                    updateRegistration(4, viewModelLabelFlag);


                    // As with the flag, a null value unboxes to false and selects the second
                    // string.
                    if (viewModelLabelFlag != null) {
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.labelFlag.get())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelLabelFlagGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLabelFlag.get());
                    }

                if((dirtyFlags & 0x32L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelLabelFlagGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // Picks one of two string resources through confirmText's Resources: true gives
                // the first, while false or null gives the second. Resolving the string here means
                // the setter step below only assigns text.
                androidxDatabindingViewDataBindingSafeUnboxJavaLangStringViewModelLabelFlag = (androidxDatabindingViewDataBindingSafeUnboxViewModelLabelFlagGet) ? confirmText.getResources().getString(2131821283) : confirmText.getResources().getString(2131821284);
            }
        }
        // Setters run only for the inputs that changed. For example, a date-only change (0x8)
        // updates titleText alone.
        if ((dirtyFlags & 0x2aL) != 0) {

            // A null birthday passes null text to titleText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidxDatabindingViewDataBindingSafeUnboxViewModelDateGet);
        }
        // Same mask as the userInfo read, so the nickname used here was computed in this same
        // pass.
        if ((dirtyFlags & 0x23L) != 0) {

            // nicknameInput and saveText both show the same nickname, so one userInfo change
            // updates both in a single pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nicknameInput, viewModelUserInfoGetNickname);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, viewModelUserInfoGetNickname);
        }
        // Uses the same mask as the flag read, so cancelText is touched only when viewModelFlagGet
        // was just computed.
        if ((dirtyFlags & 0x26L) != 0) {

            // The flag drives the enabled state of cancelText, not its text.
            this.cancelText.setEnabled(viewModelFlagGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Same mask as the labelFlag read, so the chosen string is always the one resolved in
            // this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confirmText, androidxDatabindingViewDataBindingSafeUnboxJavaLangStringViewModelLabelFlag);
        }
    }
}
