/*
 * Keeps a detail form in step with a BabyDetailViewModel, using the dirty bits listed in the flag
 * mapping. setViewModel and the model's observable fields each own one bit, and the base class
 * calls onFieldChange, which sets the bit for the changed slot. executeBindings snapshots and
 * clears the bits, then rereads only the view model fields whose masks match, re-registering a
 * listener on each field it reads. It then writes the avatar, tab backgrounds, birthday text,
 * nickname texts and save button state. Bit 0x40 from invalidateAll is in every mask, so
 * construction forces one full pass.
 */
package cn.melberix.android.kids.lite.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel;
import cn.melberix.android.kids.lite.utils.ImageLoader2;

import im.zego.videocapture.R;

public class ActivityBabyDetailBindingImpl extends ActivityBabyDetailBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Id-mapped views take slots 8 to 19 and slot 0 is the root; slots 1 to 7 are the views
        // with expressions, which mapBindings finds by their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362946, 8);
        sViewsWithIds.put(2131363885, 9);
        sViewsWithIds.put(2131363473, 10);
        sViewsWithIds.put(2131361926, 11);
        sViewsWithIds.put(2131362754, 12);
        sViewsWithIds.put(2131363887, 13);
        sViewsWithIds.put(2131361915, 14);
        sViewsWithIds.put(2131361916, 15);
        sViewsWithIds.put(2131362755, 16);
        sViewsWithIds.put(2131363886, 17);
        sViewsWithIds.put(2131364099, 18);
        sViewsWithIds.put(2131364100, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityBabyDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root, seven expression views and twelve id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityBabyDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observable slots, numbered 0 to 5 as in onFieldChange: the view model and the five
        // fields read from it.
        super(bindingComponent, root, 6
            , (android.widget.ImageView) bindings[1]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[2]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[3]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[6]
            , (android.view.View) bindings[14]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[15]
            , (cn.melberix.android.kids.lite.views.FontEditText) bindings[4]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[5]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[11]
            , (cn.melberix.android.kids.lite.componentbase.view.FontTextView) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[13]
            , (cn.melberix.android.kids.lite.views.SimpleToolbar) bindings[18]
            , (cn.melberix.android.kids.lite.module.mine.view.V3TitleBar) bindings[19]
            );
        // The seven expression views and the root have their binding tags cleared once mapped.
        this.avatarImage.setTag(null);
        this.leftTab.setTag(null);
        this.rightTab.setTag(null);
        this.valueLabel.setTag(null);
        this.nicknameInput.setTag(null);
        this.nicknameText.setTag(null);
        this.saveButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x40 and drops any other pending bits. Every mask in
                // executeBindings includes 0x40 (for example 0x43 & 0x40 is nonzero), so the next
                // pass rereads and rewrites everything.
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
        // 18 is the generated id of the viewModel variable
        if (18 == variableId) {
            setViewModel((cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel) variable);
        }
        else {
            // Any other id leaves the binding unchanged and reports false.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel viewModel) {
        // Moves slot 0's listener to the new model, so later change notifications from it reach
        // onViewModelChanged.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 is in each of the five field masks, so a new model makes the next pass fetch
            // every field from it and re-register their listeners.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the view model variable changed, then schedules
        // the pass.
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the base class a dirty bit was set and a rebind is needed; unknown
        // slots return false.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel) object, fieldId);
            case 1 :
                return onEnabledChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onAvatarUrlChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onUserInfoChanged((androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO>) object, fieldId);
            case 4 :
                return onValueTextChanged((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onSelectedChanged((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(cn.melberix.android.kids.lite.module.parentcenter.viewmodel.BabyDetailViewModel ViewModel, int fieldId) {
        // Only a whole-object change, field id 0, counts; notifications for single properties of
        // the model are ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, the editable flag field, sets bit 0x2; the next four handlers follow the same
     * pattern for slots 2 to 5 with bits 0x4, 0x8, 0x10 and 0x20.
     */
    private boolean onEnabledChanged(androidx.databinding.ObservableField<java.lang.Boolean> isEditable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onAvatarUrlChanged(androidx.databinding.ObservableField<java.lang.String> avatarUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onUserInfoChanged(androidx.databinding.ObservableField<cn.melberix.android.account.bean.UserInfoVO> userInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onValueTextChanged(androidx.databinding.ObservableField<java.lang.String> birthday, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onSelectedChanged(androidx.databinding.ObservableField<java.lang.Boolean> isMale, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and zeroing the flags under the lock means a change that arrives during this pass
     * sets a fresh bit and triggers another pass instead of being cleared unseen.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works against one model even if setViewModel
        // runs meanwhile.
        BabyDetailViewModel viewModel = this.viewModel;
        boolean editable = false;
        Boolean noValue = null;
        String avatarUrl = null;
        String nickname = null;
        String birthday = null;
        Drawable leftTabBackground = null;
        Drawable rightTabBackground = null;

        // 0x7f covers bits 0 through 6, so this block runs if anything at all is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x43 is the view model, editable field and invalidate-all bits; a change to only the
            // birthday field (0x10) skips this block and leaves the save button as it was.
            if ((dirtyFlags & 0x43L) != 0) {
                ObservableField<Boolean> editableField = null;
                if (viewModel != null) {
                    editableField = viewModel.getIsEditable();
                }
                // Re-registers slot 1 on whatever field object is current, so the listener follows
                // a replaced field object; with no model this passes null.
                updateRegistration(1, editableField);
                // safeUnbox turns a null field or null value into false, so with no view model the
                // save button ends up disabled.
                editable = ViewDataBinding.safeUnbox(editableField != null ? editableField.get() : noValue);
                if ((dirtyFlags & 0x43L) != 0) {
                    dirtyFlags |= editable ? 0x100L : 0x80L;
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                ObservableField<String> avatarUrlField = null;
                if (viewModel != null) {
                    // The value used as avatarUrl is read from getSubtitle and registered in slot
                    // 2 under bit 0x4.
                    avatarUrlField = viewModel.getSubtitle();
                }
                updateRegistration(2, avatarUrlField);
                if (avatarUrlField != null) {
                    avatarUrl = avatarUrlField.get();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                ObservableField<UserInfoVO> userInfoField = null;
                if (viewModel != null) {
                    userInfoField = viewModel.getUserInfo();
                }
                updateRegistration(3, userInfoField);
                UserInfoVO userInfo = null;
                if (userInfoField != null) {
                    userInfo = userInfoField.get();
                }
                // nickname stays null when either the field or its UserInfoVO is null.
                if (userInfo != null) {
                    nickname = userInfo.getNickname();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                ObservableField<String> birthdayField = null;
                if (viewModel != null) {
                    birthdayField = viewModel.getBirthday();
                }
                updateRegistration(4, birthdayField);
                if (birthdayField != null) {
                    birthday = birthdayField.get();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<Boolean> isMaleField = null;
                if (viewModel != null) {
                    isMaleField = viewModel.getIsMale();
                }
                updateRegistration(5, isMaleField);
                // A null model, field or value counts as false here too.
                boolean isMale = ViewDataBinding.safeUnbox(isMaleField != null ? isMaleField.get() : noValue);
                if ((dirtyFlags & 0x61L) != 0) {
                    if (isMale) {
                        dirtyFlags |= 0x400L | 0x1000L;
                    } else {
                        dirtyFlags |= 0x200L | 0x800L;
                    }
                }
                Context rightTabContext = this.rightTab.getContext();
                // The two tab drawables swap: isMale true gives the right tab 2131232430 and the
                // left tab 2131232463, and false gives the reverse.
                rightTabBackground = isMale ? AppCompatResources.getDrawable(rightTabContext, 2131232430)
                        : AppCompatResources.getDrawable(rightTabContext, 2131232463);
                leftTabBackground = isMale ? AppCompatResources.getDrawable(this.leftTab.getContext(), 2131232463)
                        : AppCompatResources.getDrawable(this.leftTab.getContext(), 2131232430);
            }
        }
        // Runs on bits 0x1, 0x4 or 0x40, so the avatar reloads only when the model, the avatar
        // field or everything changed; the placeholder drawable, transparent color, 1.0F and dp_33
        // dimension are fixed.
        if ((dirtyFlags & 0x45L) != 0) {
            ImageLoader2.loadCircleImage(this.avatarImage, avatarUrl, true,
                    AppCompatResources.getDrawable(this.avatarImage.getContext(), 2131232297),
                    ViewDataBinding.getColorFromResource(this.avatarImage, R.color.transparent), 1.0F,
                    this.avatarImage.getResources().getDimension(R.dimen.dp_33));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Both tabs are written together from the one isMale value read above.
            ViewBindingAdapter.setBackground(this.leftTab, leftTabBackground);
            ViewBindingAdapter.setBackground(this.rightTab, rightTabBackground);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            TextViewBindingAdapter.setText(this.valueLabel, birthday);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // The same nickname is written to both the input and the text view.
            TextViewBindingAdapter.setText(this.nicknameInput, nickname);
            TextViewBindingAdapter.setText(this.nicknameText, nickname);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // The save button's enabled state follows the editable flag directly.
            this.saveButton.setEnabled(editable);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.isEditable
        flag 2 (0x4L): viewModel.avatarUrl
        flag 3 (0x8L): viewModel.userInfo
        flag 4 (0x10L): viewModel.birthday
        flag 5 (0x20L): viewModel.isMale
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
