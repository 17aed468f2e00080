/*
 * Binds the parent page layout to a ParentViewModel: it shows a nickname, an id line and an avatar
 * image, switches between the baby-detail row and the support text on a Boolean field, and routes
 * eight clickable views to view-model handlers. setViewModel and changes in four observable fields
 * each set a bit in mDirtyFlags and request a rebind; executeBindings then snapshots and clears
 * the flags and refreshes only the views whose bits are set. The updateRegistration calls inside
 * executeBindings are what subscribe the binding to the view model's fields, so a field is watched
 * only after the first rebind that reads it.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.kids.lite.utils.ImageLoader2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.zego.videocapture.R;

/**
 * Adds the view-model wiring to FragmentParentBinding: the two views kept only here, eight
 * reusable click-listener holders, and the dirty-flag word that links setViewModel and field
 * changes to executeBindings.
 */
public class FragmentParentBindingImpl extends FragmentParentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys map to slots 12 to 19, the views with no bound expression; slots 0 to 11 are filled
        // by mapBindings from the layout's binding tags, for twenty slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362063, 12);
        sViewsWithIds.put(2131362735, 13);
        sViewsWithIds.put(2131362739, 14);
        sViewsWithIds.put(2131362740, 15);
        sViewsWithIds.put(2131362741, 16);
        sViewsWithIds.put(2131361964, 17);
        sViewsWithIds.put(2131362946, 18);
        sViewsWithIds.put(2131363328, 19);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The LinearLayout in slot 8; it takes the baby-detail click listener and is shown or hidden
     * opposite supportText.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private StudyReportClickListener mStudyReportClickListener;
    /**
     * These holders, one per clickable view, are created on the first rebind that has a view model
     * and then reused, with setValue re-pointing each at the current view model.
     */
    private SupportClickListener mSupportClickListener;
    private FaqClickListener mFaqClickListener;
    private AccountManageClickListener mAccountManageClickListener;
    private SettingClickListener mSettingClickListener;
    private AchievementClickListener mAchievementClickListener;
    private BabyDetailClickListener mBabyDetailClickListener;
    private MineOrderClickListener mMineOrderClickListener;

    public FragmentParentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for twenty slots, which covers the highest slot index, 19, used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentParentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable fields, matching the registration ids 0 to 3
        // used in executeBindings; each cast must agree with the view type held at that slot.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[19]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[11]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[9]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[10]
            , (android.view.View) bindings[1]
            );
        // Clearing these tags drops the markers mapBindings used to locate the bound views,
        // leaving each view's tag free for other code.
        this.achievementImage.setTag(null);
        this.avatarImage.setTag(null);
        this.accountManageLayout.setTag(null);
        this.mineOrderLayout.setTag(null);
        this.faqLayout.setTag(null);
        this.settingLayout.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[8];
        this.mboundView1.setTag(null);
        this.supportText.setTag(null);
        this.nameText.setTag(null);
        this.idText.setTag(null);
        this.studyReportView.setTag(null);
        setRootTag(root);
        // Runs last so that the first rebind, with bit 0x20 set, refreshes every view group once
        // all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 overlaps every mask tested in executeBindings (0x30, 0x31, 0x32, 0x34,
                // 0x38), so the next rebind redoes every view update; assigning instead of OR-ing
                // drops other pending bits because they are covered anyway.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, that is, between a change or invalidation and the next
        // executeBindings.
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
        // Variable id 18 is the only one accepted; any other id returns false without touching
        // state, and a value of the wrong type fails in the cast.
        if (18 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel Viewmodel) {
        // Setting bit 0x10 makes the next rebind reattach all click listeners and re-read all four
        // fields from the new view model, which also moves the field registrations onto it.
        this.mViewModel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding's own bindable property 18 before scheduling the
        // rebind.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration in executeBindings: 0 the nickname, 1
        // the user info, 2 the avatar URL, 3 the Boolean visibility field; unknown ids are
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onFirstStringFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onUserInfoFieldChanged((androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO>) object, fieldId);
            case 2 :
                return onSecondStringFieldChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onBooleanFieldChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onFirstStringFieldChanged(androidx.databinding.ObservableField<java.lang.String> ViewmodelFirstString, int fieldId) {
        // Field id 0 is the notification an ObservableField sends when its value is set; it sets
        // bit 0x1 so only the name text is refreshed, and returning true makes the caller schedule
        // a rebind. The three handlers below follow the same pattern with bits 0x2, 0x4 and 0x8.
        switch (fieldId) {
            case 0 :
        {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onUserInfoFieldChanged(androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO> ViewmodelUserInfo, int fieldId) {
        switch (fieldId) {
            case 0 :
        {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondStringFieldChanged(androidx.databinding.ObservableField<java.lang.String> ViewmodelSecondString, int fieldId) {
        switch (fieldId) {
            case 0 :
        {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onBooleanFieldChanged(androidx.databinding.ObservableField<java.lang.Boolean> ViewmodelBoolean, int fieldId) {
        switch (fieldId) {
            case 0 :
        {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so changes arriving during the update
        // set fresh bits and trigger another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel viewModel = this.mViewModel;
        AchievementClickListener achievementClick;
        BabyDetailClickListener babyDetailClick;
        MineOrderClickListener mineOrderClick;
        StudyReportClickListener studyReportClick;
        SupportClickListener supportClick;
        FaqClickListener faqClick;
        AccountManageClickListener accountManageClick;
        SettingClickListener settingClick;
        java.lang.String nameTextValue;
        java.lang.String idTextValue;
        java.lang.String avatarUrl;
        int supportVisibility;
        int babyDetailVisibility;

        // Mask 0x3f covers all six used bits; when none is set, every local gets its default in
        // the else branch and no block below writes a view.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Listeners are rebuilt only when the view model itself changed or everything was
            // invalidated; with a null view model each listener local stays null, so the views
            // below lose their click handlers.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                if (mAchievementClickListener == null) {
                    mAchievementClickListener = new AchievementClickListener();
                }
                // setValue returns the holder itself for a non-null view model, so the same
                // listener object stays attached across rebinds while its target is swapped.
                achievementClick = mAchievementClickListener.setValue(viewModel);
                if (mBabyDetailClickListener == null) {
                    mBabyDetailClickListener = new BabyDetailClickListener();
                }
                babyDetailClick = mBabyDetailClickListener.setValue(viewModel);
                if (mMineOrderClickListener == null) {
                    mMineOrderClickListener = new MineOrderClickListener();
                }
                mineOrderClick = mMineOrderClickListener.setValue(viewModel);
                if (mStudyReportClickListener == null) {
                    mStudyReportClickListener = new StudyReportClickListener();
                }
                studyReportClick = mStudyReportClickListener.setValue(viewModel);
                if (mSupportClickListener == null) {
                    mSupportClickListener = new SupportClickListener();
                }
                supportClick = mSupportClickListener.setValue(viewModel);
                if (mFaqClickListener == null) {
                    mFaqClickListener = new FaqClickListener();
                }
                faqClick = mFaqClickListener.setValue(viewModel);
                if (mAccountManageClickListener == null) {
                    mAccountManageClickListener = new AccountManageClickListener();
                }
                accountManageClick = mAccountManageClickListener.setValue(viewModel);
                if (mSettingClickListener == null) {
                    mSettingClickListener = new SettingClickListener();
                }
                settingClick = mSettingClickListener.setValue(viewModel);
            } else {
                achievementClick = null;
                babyDetailClick = null;
                faqClick = null;
                accountManageClick = null;
                settingClick = null;
                mineOrderClick = null;
                studyReportClick = null;
                supportClick = null;
            }
            // Mask 0x31 means the nickname field, the view model or everything changed. Example:
            // when only that field fires, the flags are 0x1; 0x1 & 0x31 is non-zero while 0x1 &
            // 0x30, 0x32, 0x34 and 0x38 are all zero, so only nameText is rewritten.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<String> nameTextField = viewModel != null ? viewModel.getNickName() : null;
                // Registering under local id 0 subscribes to this field and drops any subscription
                // previously held under that id, such as one from an earlier view model; a null
                // field just removes it.
                updateRegistration(0, nameTextField);
                nameTextValue = nameTextField != null ? nameTextField.get() : null;
            } else {
                nameTextValue = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<UserInfoVO> userInfoField = viewModel != null ? viewModel.getUserInfo() : null;
                updateRegistration(1, userInfoField);
                UserInfoVO userInfo = userInfoField != null ? userInfoField.get() : null;
                Long userId = userInfo != null ? userInfo.getId() : null;
                // Appends the user's id to a string resource looked up through idText's resources.
                idTextValue = this.idText.getResources().getString(2131821841) + userId;
            } else {
                idTextValue = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> avatarUrlField = viewModel != null ? viewModel.getAvatarUrl() : null;
                updateRegistration(2, avatarUrlField);
                avatarUrl = avatarUrlField != null ? avatarUrlField.get() : null;
            } else {
                avatarUrl = null;
            }
            long showBabyDetailFlags = dirtyFlags & 0x38L;
            if (showBabyDetailFlags != 0) {
                ObservableField<Boolean> showBabyDetailField = viewModel != null ? viewModel.getLoggedIn() : null;
                updateRegistration(3, showBabyDetailField);
                // safeUnbox turns a null Boolean, from a missing view model or an unset field,
                // into false, so the defaults are support text visible and baby-detail row gone.
                boolean showBabyDetail = ViewDataBinding.safeUnbox(showBabyDetailField != null ? showBabyDetailField.get() : null);
                if (showBabyDetailFlags != 0) {
                    if (showBabyDetail) {
                        dirtyFlags |= 0x80L | 0x200L;
                    } else {
                        dirtyFlags |= 0x40L | 0x100L;
                    }
                }
                // the baby detail entry and the support entry are shown alternately
                supportVisibility = showBabyDetail ? View.GONE : View.VISIBLE;
                babyDetailVisibility = showBabyDetail ? View.VISIBLE : View.GONE;
            } else {
                // Zero is View.VISIBLE, but these defaults are never applied, since the visibility
                // block below uses the same 0x38 mask.
                supportVisibility = 0;
                babyDetailVisibility = 0;
            }
        } else {
            // Defaults for a snapshot with no relevant bits; every view write below is gated by a
            // mask that lies within 0x3f, so none of these values reaches a view.
            mineOrderClick = null;
            settingClick = null;
            idTextValue = null;
            babyDetailClick = null;
            faqClick = null;
            accountManageClick = null;
            babyDetailVisibility = 0;
            achievementClick = null;
            nameTextValue = null;
            supportVisibility = 0;
            studyReportClick = null;
            supportClick = null;
            avatarUrl = null;
        }
        // Listeners are attached as a set under the same 0x30 condition that built them, so a null
        // view model detaches all eight at once.
        if ((dirtyFlags & 0x30L) != 0) {
            this.achievementImage.setOnClickListener(achievementClick);
            this.accountManageLayout.setOnClickListener(accountManageClick);
            this.mineOrderLayout.setOnClickListener(mineOrderClick);
            this.faqLayout.setOnClickListener(faqClick);
            this.settingLayout.setOnClickListener(settingClick);
            this.mboundView1.setOnClickListener(babyDetailClick);
            this.supportText.setOnClickListener(supportClick);
            this.studyReportView.setOnClickListener(studyReportClick);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ImageView avatarImage = this.avatarImage;
            // Hands the avatar URL, possibly null, to ImageLoader2.loadCircleImage together with a
            // drawable, a transparent color, 1f and the dp_33 dimension, all read from the avatar
            // view's context and resources.
            ImageLoader2.loadCircleImage(avatarImage, avatarUrl, true, AppCompatResources.getDrawable(avatarImage.getContext(), 2131232297), ViewDataBinding.getColorFromResource(this.avatarImage, R.color.transparent), 1f, this.avatarImage.getResources().getDimension(R.dimen.dp_33));
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.mboundView1.setVisibility(babyDetailVisibility);
            this.supportText.setVisibility(supportVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, idTextValue);
        }
    }
    // Listener Stub Implementations
    public static class AchievementClickListener implements android.view.View.OnClickListener{
        /**
         * The view model the click is forwarded to; it is replaced on each rebind that rebuilds
         * listeners.
         */
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        /**
         * Returns null instead of the holder when given null, letting a caller clear the view's
         * listener in one step; executeBindings only calls it with a non-null view model.
         */
        public AchievementClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            // Forwards the click to the view model first, then reports the clicked view to the
            // analytics helper; the other seven listener classes below do the same with their own
            // handler.
            this.value.onAchievementClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class AccountManageClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public AccountManageClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onAccountManageClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class MineOrderClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public MineOrderClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onMineOrderClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class FaqClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public FaqClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onFaqClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class SettingClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public SettingClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onSettingClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class BabyDetailClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public BabyDetailClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onBabyDetailClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class SupportClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public SupportClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onSupportClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    public static class StudyReportClickListener implements android.view.View.OnClickListener{
        private cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value;
        public StudyReportClickListener setValue(cn.melberix.android.kids.lite.module.main.viewmodel.ParentViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @SensorsDataInstrumented
        public void onClick(android.view.View arg0) {
            this.value.onStudyReportClick(arg0); 
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }
    }
    // dirty flag: bits 0-3 observable fields, bit 4 view model, bit 5 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
