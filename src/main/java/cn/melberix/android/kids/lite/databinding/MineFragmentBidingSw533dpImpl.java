/*
 * Connects a MineViewModel to the profile layout. The login flag chooses between the logged-in and
 * logged-out layouts, nickname and birthday text fill two text views, and taps on the logged-in
 * layout go to onAchievementClick. Observable callbacks and setViewModel record work as bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, reads only
 * the fields they name and updates only the matching views. Registration slots 0 to 2 hold the
 * three observed fields, which is why the superclass gets a local field count of 3.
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

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MineViewModel;
import cn.melberix.android.kids.lite.utils.CountingTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MineFragmentBidingSw533dpImpl extends MineFragmentBiding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Created once, on the first pass with a non-null model, and kept. Later passes only point it at
   * the current model through setValue.
   */
  private OnClickListenerImpl mViewModelOnAchievementClickAndr;

  /**
   * Bits: 1 nickName changed, 2 loginState changed, 4 birthdayText changed, 8 new view model, 16
   * everything. It is all ones at construction until invalidateAll narrows it to 16.
   */
  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Root is slot 0, and slots 1 to 4 have no id entry, so mapBindings fills them from binding
    // tags. The ids listed here occupy slots 5 to 25 of the 26 requested.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_icon, 5);
    sViewsWithIds.put(R.id.center_line, 6);
    sViewsWithIds.put(R.id.background_img, 7);
    sViewsWithIds.put(R.id.settings_img, 8);
    sViewsWithIds.put(R.id.message_img, 9);
    sViewsWithIds.put(R.id.share_img, 10);
    sViewsWithIds.put(R.id.icon_img, 11);
    sViewsWithIds.put(R.id.more_img, 12);
    sViewsWithIds.put(R.id.open_app_img, 13);
    sViewsWithIds.put(R.id.member_time_text, 14);
    sViewsWithIds.put(R.id.vip_img, 15);
    sViewsWithIds.put(R.id.nick_name_bg_img, 16);
    sViewsWithIds.put(R.id.vip_layout, 17);
    sViewsWithIds.put(R.id.active_vip_btn, 18);
    sViewsWithIds.put(R.id.member_layout, 19);
    sViewsWithIds.put(R.id.logged_out_member_layout, 20);
    sViewsWithIds.put(R.id.gridView, 21);
    sViewsWithIds.put(R.id.members_prive_layout, 22);
    sViewsWithIds.put(R.id.member_prive_btn, 23);
    sViewsWithIds.put(R.id.help_text, 24);
    // Slot 25 is filled from a raw numeric id.
    sViewsWithIds.put(2131364388, 25);
  }

  public MineFragmentBidingSw533dpImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }

  @Override
  public void setViewModel(@Nullable MineViewModel viewModel) {
    mViewModel = viewModel;
    synchronized (this) {
      // Every mask tested in executeBindings contains 8, so swapping the model refreshes the
      // nickname, login layouts, birthday text and click listener together.
      mDirtyFlags |= 8;
    }
    // 12 is the binding id of the viewModel variable
    notifyPropertyChanged(12);
    // Defers the work to executeBindings, so bits from several changes made before that pass are
    // applied at once.
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copy-then-clear under the monitor: a change landing mid-pass sets new bits and schedules
      // another pass instead of being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String viewModelNickNameGet = null;
    MineViewModel viewModel = mViewModel;
    // Declared false up front, so it still has a value when the login block is skipped.
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoginStateGet = false;
    String viewModelBirthdayTextGet = null;
    int loggedInLayoutVisibility = 0;
    int loggedOutLayoutVisibility = 0;
    ObservableField<String> viewModelBirthdayText = null;
    OnClickListenerImpl viewModelOnAchievementClickAndr = null;
    boolean viewModelBirthdayTextNotEmpty = false;
    ObservableField<String> viewModelNickName = null;
    ObservableField<Boolean> viewModelLoginState = null;
    int birthdayTextVisibility = 0;
    Boolean viewModelLoginStateGet = null;

    // 31 is the union of all five bits. Masks 25, 26 and 28 each add one field bit to 16|8.
    // Example: a loginState change gives 2 & 26 = 2 but 2 & 25 = 0 and 2 & 28 = 0, so only the
    // login layouts are recomputed.
    if ((dirtyFlags & 31) != 0) {
      if ((dirtyFlags & 25) != 0) {
        // read viewModel.nickName
        viewModelNickName = (viewModel != null) ? viewModel.getNickName() : null;
        // Moves slot 0 onto the nickName field of the current model, or clears it for null. Sets
        // on that field then call onChangeViewModelNickName, and a replaced model's field stops
        // doing so.
        updateRegistration(0, viewModelNickName);
        if (viewModelNickName != null) {
          // read viewModel.nickName.get()
          viewModelNickNameGet = viewModelNickName.get();
        }
      }
      if ((dirtyFlags & 26) != 0) {
        // read viewModel.loginState
        viewModelLoginState = (viewModel != null) ? viewModel.getLoginState() : null;
        updateRegistration(1, viewModelLoginState);
        // read viewModel.loginState.get()
        viewModelLoginStateGet = (viewModelLoginState != null) ? viewModelLoginState.get() : null;

        // A null Boolean unboxes to false, so a null model or an unset loginState behaves as
        // logged out. Example: true gives loggedInLayout VISIBLE and loggedOutLayout GONE. False
        // gives INVISIBLE and VISIBLE, so the hidden logged-in layout still holds its place.
        androidxDatabindingViewDataBindingSafeUnboxViewModelLoginStateGet = ViewDataBinding
            .safeUnbox(viewModelLoginStateGet);
        if ((dirtyFlags & 26) != 0) {
          if (androidxDatabindingViewDataBindingSafeUnboxViewModelLoginStateGet) {
            dirtyFlags |= 64;
            dirtyFlags |= 1024;
          } else {
            dirtyFlags |= 32;
            dirtyFlags |= 512;
          }
        }

        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loginState.get()) ? View.GONE : View.VISIBLE
        loggedOutLayoutVisibility = androidxDatabindingViewDataBindingSafeUnboxViewModelLoginStateGet ? View.GONE : View.VISIBLE;
        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loginState.get()) ? View.VISIBLE : View.INVISIBLE
        loggedInLayoutVisibility = androidxDatabindingViewDataBindingSafeUnboxViewModelLoginStateGet ? View.VISIBLE : View.INVISIBLE;
      }
      if ((dirtyFlags & 28) != 0) {
        // read viewModel.birthdayText
        viewModelBirthdayText = (viewModel != null) ? viewModel.getBirthdayText() : null;
        // Slot 2 follows the birthday field, so a later set on it reaches
        // onChangeViewModelBirthdayText.
        updateRegistration(2, viewModelBirthdayText);
        if (viewModelBirthdayText != null) {
          // read viewModel.birthdayText.get()
          viewModelBirthdayTextGet = viewModelBirthdayText.get();
        }

        // read viewModel.birthdayText.get().length()
        int viewModelBirthdayTextLength = (viewModelBirthdayTextGet != null) ? viewModelBirthdayTextGet.length() : 0;
        // Length defaults to 0 for a null string, so null and "" both end in GONE and only
        // non-empty text is shown.
        viewModelBirthdayTextNotEmpty = viewModelBirthdayTextLength != 0;
        if ((dirtyFlags & 28) != 0) {
          if (viewModelBirthdayTextNotEmpty) {
            dirtyFlags |= 256;
          } else {
            dirtyFlags |= 128;
          }
        }
        // read viewModel.birthdayText.get().length() != 0 ? View.VISIBLE : View.GONE
        birthdayTextVisibility = viewModelBirthdayTextNotEmpty ? View.VISIBLE : View.GONE;
      }
      // The listener depends only on bits 8 and 16. A null model skips this block and leaves the
      // local null, so the setOnClickListener below removes any earlier listener.
      if ((dirtyFlags & 24) != 0 && viewModel != null) {
        // read viewModel::onAchievementClick
        if (mViewModelOnAchievementClickAndr == null) {
          mViewModelOnAchievementClickAndr = new OnClickListenerImpl();
        }
        viewModelOnAchievementClickAndr = mViewModelOnAchievementClickAndr.setValue(viewModel);
      }
    }
    if ((dirtyFlags & 24) != 0) {
      this.loggedInLayout.setOnClickListener(viewModelOnAchievementClickAndr);
    }
    // Both layouts are set from one unboxed value, so they always reflect the same read of
    // loginState.
    if ((dirtyFlags & 26) != 0) {
      this.loggedInLayout.setVisibility(loggedInLayoutVisibility);
      this.loggedOutLayout.setVisibility(loggedOutLayoutVisibility);
    }
    if ((dirtyFlags & 25) != 0) {
      TextViewBindingAdapter.setText(this.nickNameText, viewModelNickNameGet);
    }
    if ((dirtyFlags & 28) != 0) {
      TextViewBindingAdapter.setText(this.birthdayText, viewModelBirthdayTextGet);
      this.birthdayText.setVisibility(birthdayTextVisibility);
    }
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
  public void invalidateAll() {
    synchronized (this) {
      // 16 is part of every mask in executeBindings, so a full invalidation re-reads all three
      // fields and rewrites every bound view.
      mDirtyFlags = 16;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The case numbers are the slots passed to updateRegistration: 0 nickName, 1 loginState, 2
    // birthdayText. Unknown slots return false.
    switch (localFieldId) {
      case 0:
        return onChangeViewModelNickName((ObservableField<String>) object, fieldId);
      case 1:
        return onChangeViewModelLoginState((ObservableField<Boolean>) object, fieldId);
      case 2:
        return onChangeViewModelBirthdayText((ObservableField<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelNickName(
      ObservableField<String> ViewModelNickName, int fieldId) {
    // Only fieldId 0, which an ObservableField sends when its value is set, marks bit 1. Returning
    // true makes the superclass request a rebind.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelLoginState(
      ObservableField<Boolean> ViewModelLoginState, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // Bit 2 matches only mask 26, so only the two layout visibilities are redone.
        mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelBirthdayText(
      ObservableField<String> ViewModelBirthdayText, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // Bit 4 matches only mask 28: 4 & 28 = 4, while 4 & 25 and 4 & 26 are 0.
        mDirtyFlags |= 4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Matches the viewModel id noted in setViewModel. Other ids return false so the caller can
    // tell the variable was not taken.
    if (12 == variableId) {
      setViewModel((MineViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  private MineFragmentBidingSw533dpImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count 3 reserves observable slots 0 to 2. Each cast decides which mapped slot lands in
    // which view field of the superclass.
    super(bindingComponent, root, 3, (View) bindings[8],
        (CountingTextView) bindings[19], (FontTextView) bindings[17],
        (CountingTextView) bindings[23], (FontTextView) bindings[21],
        (FontTextView) bindings[7], (Guideline) bindings[6],
        (Group) bindings[11], (Group) bindings[15],
        (LinearLayout) bindings[24], (ImageView) bindings[9],
        (ImageView) bindings[18], (ImageView) bindings[10],
        (ImageView) bindings[22], (ImageView) bindings[12],
        (ImageView) bindings[1], (FontTextView) bindings[2],
        (ImageView) bindings[14], (FontTextView) bindings[3],
        (FontTextView) bindings[4], (ImageView) bindings[16],
        (ImageView) bindings[20], (ConstraintLayout) bindings[5],
        (ImageView) bindings[13], (FontTextView) bindings[25]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // These four views were located by binding tag, so their tags are reset once they have been
    // mapped.
    this.loggedInLayout.setTag(null);
    this.loggedOutLayout.setTag(null);
    this.nickNameText.setTag(null);
    this.birthdayText.setTag(null);
    setRootTag(root);
    // Narrows the flags to 16, so the first pass writes every bound view from whatever model has
    // been set by then.
    invalidateAll();
  }

  public static class OnClickListenerImpl implements View.OnClickListener {
    private MineViewModel value;

    /**
     * A null model yields null, which executeBindings passes to setOnClickListener so no handler
     * is left pointing at a missing model.
     */
    public OnClickListenerImpl setValue(MineViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0) {
      // The view model's handler runs before the click is reported to the Sensors Data tracking
      // helper.
      this.value.onAchievementClick(arg0);
      SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
    }
  }
}
