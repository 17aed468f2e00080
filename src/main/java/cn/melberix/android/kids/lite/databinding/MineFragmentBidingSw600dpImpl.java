/*
 * Binds a layout to a MineViewModel: three observable fields of the view model drive the nickname
 * text, the birthday text and its visibility, and which of the logged-in or logged-out layouts
 * shows, while clicks on the logged-in layout go to the view model's onAchievementClick. Setting
 * the view model or a change in one of those fields sets a bit in mDirtyFlags and schedules a
 * rebind. executeBindings later takes and clears those bits under the lock and rewrites only the
 * views whose bits were set. The constructor runs setRootTag and invalidateAll after every view
 * reference is assigned, so the first pass writes every bound view.
 */
package cn.melberix.android.kids.lite.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MineViewModel;
import cn.melberix.android.kids.lite.utils.CountingTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Adds the view model wiring, the dirty-flag bookkeeping and one reused click listener on top of
 * the view fields inherited from MineFragmentBiding.
 */
public class MineFragmentBidingSw600dpImpl extends MineFragmentBiding  {

    /**
     * There are no included layouts, so mapBindings builds no nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that carry no binding tag to slots 5 to 25 of the array
        // mapBindings fills. Slots 0 to 4 are the root and the four tagged views that receive
        // data.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131364384, 5);
        sViewsWithIds.put(2131362617, 6);
        sViewsWithIds.put(2131362493, 7);
        sViewsWithIds.put(2131361895, 8);
        sViewsWithIds.put(2131362867, 9);
        sViewsWithIds.put(2131362997, 10);
        sViewsWithIds.put(2131362653, 11);
        sViewsWithIds.put(2131363170, 12);
        sViewsWithIds.put(2131364386, 13);
        sViewsWithIds.put(2131363410, 14);
        sViewsWithIds.put(2131362661, 15);
        sViewsWithIds.put(2131364114, 16);
        sViewsWithIds.put(2131362452, 17);
        sViewsWithIds.put(2131362878, 18);
        sViewsWithIds.put(2131362451, 19);
        sViewsWithIds.put(2131364115, 20);
        sViewsWithIds.put(2131362475, 21);
        sViewsWithIds.put(2131363086, 22);
        sViewsWithIds.put(2131362474, 23);
        sViewsWithIds.put(2131362796, 24);
        sViewsWithIds.put(2131364388, 25);
    }
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Created the first time executeBindings needs it and kept afterwards, so a rebind only points
     * it at the current view model instead of allocating a new one.
     */
    private ViewModelClickListener clickListener;

    public MineFragmentBidingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns 26 slots, one for each view kept by this class
        // or its base. The private constructor then casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private MineFragmentBidingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can listen to, matching local ids
        // 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (View) bindings[8]
            , (CountingTextView) bindings[19]
            , (FontTextView) bindings[17]
            , (CountingTextView) bindings[23]
            , (FontTextView) bindings[21]
            , (FontTextView) bindings[7]
            , (Guideline) bindings[6]
            , (Group) bindings[11]
            , (Group) bindings[15]
            , (LinearLayout) bindings[24]
            , (ImageView) bindings[9]
            , (ImageView) bindings[18]
            , (ImageView) bindings[10]
            , (ImageView) bindings[22]
            , (ImageView) bindings[12]
            , (ImageView) bindings[1]
            , (FontTextView) bindings[2]
            , (ImageView) bindings[14]
            , (FontTextView) bindings[3]
            , (FontTextView) bindings[4]
            , (ImageView) bindings[16]
            , (ImageView) bindings[20]
            , (ConstraintLayout) bindings[5]
            , (ImageView) bindings[13]
            , (FontTextView) bindings[25]
            );
        // Slot 0 is the layout root. Clearing its tag and the tags of the four bound views removes
        // the markers mapBindings used to find them.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loggedInLayout.setTag(null);
        this.loggedOutLayout.setTag(null);
        this.nickNameText.setTag(null);
        this.birthdayText.setTag(null);
        // Attaching the binding to root lets it be found from the view later. invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x10 is set, yet every mask tested in executeBindings includes it (0x1f, 0x19,
        // 0x1a, 0x1c, 0x18), so the next pass recomputes every bound value.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until a pass runs, and again after any setter or observed
        // field sets a bit.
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
        // 12 is the view model's variable id. Any other id changes nothing and returns false.
        if (12 == variableId) {
            setViewModel((MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every mask executeBindings tests, so a new view model refreshes all
            // four groups of views and moves the field listeners to its fields.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding's own property 12 before the rebind is scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 nickname, 1 login state, 2
        // birthday text. Returning true makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleField((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeBooleanField((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeLabelField((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleField(ObservableField<String> TitleField, int fieldId) {
        // ObservableField reports whole-value changes with field id 0. Any other id is ignored and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBooleanField(ObservableField<Boolean> BooleanField, int fieldId) {
        // Same rule as the title field, but this sets bit 0x2, which only the visibility group
        // reads.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelField(ObservableField<String> LabelField, int fieldId) {
        // Sets bit 0x4, so on the next pass only the birthday text and its visibility are
        // rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives while views
        // are being written sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MineViewModel viewModel = mViewModel;
        String viewModelTitleValue = null;
        String viewModelLabelValue = null;
        int viewModelBooleanViewGONEViewVISIBLE = 0;
        int viewModelBooleanViewVISIBLEViewINVISIBLE = 0;
        int viewModelLabelViewVISIBLEViewGONE = 0;
        ObservableField<String> viewModelTitle = null;
        ObservableField<Boolean> viewModelBoolean = null;
        ObservableField<String> viewModelLabel = null;
        ViewModelClickListener viewModelOnAchievementClickAndroidViewViewOnClickListener = null;
        boolean viewModelBooleanValue = false;

        // 0x1f covers all five flag bits. With none set, nothing is read from the view model.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means nickname, view model or full invalidate. Example: a nickname change sets
            // only 0x1; 0x1 & 0x19 is nonzero, while 0x1 & 0x1a and 0x1 & 0x1c are zero, so the
            // other groups are skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        viewModelTitle = viewModel.getNickName();
                    }
                    // Moves the slot-0 listener to the current field. With a null view model the
                    // field stays null and the slot is left unregistered.
                    updateRegistration(0, viewModelTitle);


                    if (viewModelTitle != null) {
                        viewModelTitleValue = viewModelTitle.get();
                    }
            }
            // 0x1a means login state, view model or full invalidate.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        viewModelBoolean = viewModel.getLoginState();
                    }
                    updateRegistration(1, viewModelBoolean);


                    // safeUnbox turns a null field or a null value into false, so a missing login
                    // state shows the logged-out layout.
                    viewModelBooleanValue = ViewDataBinding.safeUnbox(viewModelBoolean != null ? viewModelBoolean.get() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelBooleanValue) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // true gives logged-in VISIBLE and logged-out GONE. false gives logged-in
                    // INVISIBLE, which keeps its space in the layout, and logged-out VISIBLE.
                    viewModelBooleanViewGONEViewVISIBLE = ((viewModelBooleanValue) ? (View.GONE) : (View.VISIBLE));
                    viewModelBooleanViewVISIBLEViewINVISIBLE = ((viewModelBooleanValue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // 0x1c means birthday text, view model or full invalidate.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        viewModelLabel = viewModel.getBirthdayText();
                    }
                    updateRegistration(2, viewModelLabel);


                    if (viewModelLabel != null) {
                        viewModelLabelValue = viewModelLabel.get();
                    }


                    int viewModelLabelValueLength = 0;

                    if (viewModelLabelValue != null) {
                        viewModelLabelValueLength = viewModelLabelValue.length();
                    }


                    // A null value and an empty string both give length 0, which hides the
                    // birthday view with GONE. A 10-character value gives VISIBLE.
                    boolean viewModelLabelNotEmpty = (viewModelLabelValueLength != 0);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelLabelNotEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    viewModelLabelViewVISIBLEViewGONE = ((viewModelLabelNotEmpty) ? (View.VISIBLE) : (View.GONE));
            }
            // 0x18 means view model or full invalidate, because the click listener depends only on
            // the view model.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // setValue returns the shared listener aimed at viewModel. When viewModel
                        // is null this branch is skipped and the local stays null, so the click
                        // listener is removed below.
                        viewModelOnAchievementClickAndroidViewViewOnClickListener = (((clickListener == null) ? (clickListener = new ViewModelClickListener()) : clickListener).setValue(viewModel));
                    }
            }
        }
        // The writes below reuse the masks of the reads above, so each view is touched only when a
        // value it depends on was recomputed.
        if ((dirtyFlags & 0x18L) != 0) {

            this.loggedInLayout.setOnClickListener(viewModelOnAchievementClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.loggedInLayout.setVisibility(viewModelBooleanViewVISIBLEViewINVISIBLE);
            this.loggedOutLayout.setVisibility(viewModelBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // avoids needless layout work.
            TextViewBindingAdapter.setText(this.nickNameText, viewModelTitleValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.birthdayText, viewModelLabelValue);
            this.birthdayText.setVisibility(viewModelLabelViewVISIBLEViewGONE);
        }
    }

    /**
     * A single listener whose target view model is replaced on each rebind. setValue returns null
     * for a null target, so no listener gets attached.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private MineViewModel value;

        public ViewModelClickListener setValue(MineViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Forwards the click to the view model, then reports it through the analytics
            // auto-track helper.
            this.value.onAchievementClick(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    // dirty flags: 0x1 title, 0x2 boolean, 0x4 label, 0x8 view model, 0x10 everything
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
