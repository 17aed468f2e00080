/*
 * Holds thirty-three view references for a layout, plus a bindable AccountManagerVM. A subclass
 * finds the views, passes them once through the constructor and implements setViewModel, and
 * getViewModel returns whatever was last stored. The fields include layout helpers that draw
 * nothing (three Guidelines and two Spaces), nine plain Views, four ImageViews, ten FontTextViews,
 * two ConstraintLayouts, a LinearLayout, a LoadView and an SmTitleBar.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.accountManager.viewmodel.AccountManagerVM;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class FragmentAccountMgrBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintParent;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Guidelines are invisible anchors that other views are constrained to, so moving one shifts
   * every view tied to it.
   */
  @NonNull
  public final Guideline guide1;

  @NonNull
  public final Guideline guideV1;

  @NonNull
  public final Guideline guideV2;

  @NonNull
  public final ImageView ivPhoneArrow;

  @NonNull
  public final ImageView ivEnterModifyPhone;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivEnterPassword;

  /**
   * line1 to line4 are plain Views, so only View members are reachable without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LoadView loadView;

  /**
   * A Space takes up room in the layout but draws nothing.
   */
  @NonNull
  public final Space space1;

  @NonNull
  public final Space space2;

  @NonNull
  public final SmTitleBar stbTitle;

  @NonNull
  public final FontTextView tvAccountId;

  @NonNull
  public final FontTextView tvAccountNameTitle;

  @NonNull
  public final FontTextView tvAccountName;

  @NonNull
  public final FontTextView tvBindPhoneName;

  @NonNull
  public final FontTextView tvAuthStatus;

  @NonNull
  public final FontTextView tvBindWxName;

  @NonNull
  public final FontTextView tvNickname;

  @NonNull
  public final FontTextView tvPhone;

  @NonNull
  public final FontTextView tvPasswordName;

  @NonNull
  public final FontTextView tvTips;

  /**
   * The row, divider and middle fields are also typed only as View.
   */
  @NonNull
  public final View viewAccountRow;

  @NonNull
  public final View dividerSixth;

  @NonNull
  public final View viewPhoneRow;

  @NonNull
  public final View viewProfileRow;

  @NonNull
  public final View viewMiddle;

  /**
   * Stays null until a subclass's setViewModel stores a value.
   */
  @Bindable
  protected AccountManagerVM viewModel;

  /**
   * All thirty-three views are matched by position, and many share a type (ten FontTextViews, nine
   * plain Views, four ImageViews). A swapped argument still compiles but puts the wrong view in a
   * field, so a caller must follow this order exactly.
   */
  protected FragmentAccountMgrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintParent, ConstraintLayout rootLayout, Guideline guide1,
      Guideline guideV1, Guideline guideV2, ImageView ivPhoneArrow, ImageView ivEnterModifyPhone,
      ImageView ivProfile, ImageView ivEnterPassword, View line1, View line2, View line3,
      View line4, LinearLayout llAddress, LoadView loadView, Space space1, Space space2,
      SmTitleBar stbTitle, FontTextView tvAccountId, FontTextView tvAccountNameTitle,
      FontTextView tvAccountName, FontTextView tvBindPhoneName, FontTextView tvAuthStatus,
      FontTextView tvBindWxName, FontTextView tvNickname, FontTextView tvPhone,
      FontTextView tvPasswordName, FontTextView tvTips, View viewAccountRow, View dividerSixth,
      View viewPhoneRow, View viewProfileRow, View viewMiddle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintParent = constraintParent;
    this.rootLayout = rootLayout;
    this.guide1 = guide1;
    this.guideV1 = guideV1;
    this.guideV2 = guideV2;
    this.ivPhoneArrow = ivPhoneArrow;
    this.ivEnterModifyPhone = ivEnterModifyPhone;
    this.ivProfile = ivProfile;
    this.ivEnterPassword = ivEnterPassword;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.llAddress = llAddress;
    this.loadView = loadView;
    this.space1 = space1;
    this.space2 = space2;
    this.stbTitle = stbTitle;
    this.tvAccountId = tvAccountId;
    this.tvAccountNameTitle = tvAccountNameTitle;
    this.tvAccountName = tvAccountName;
    this.tvBindPhoneName = tvBindPhoneName;
    this.tvAuthStatus = tvAuthStatus;
    this.tvBindWxName = tvBindWxName;
    this.tvNickname = tvNickname;
    this.tvPhone = tvPhone;
    this.tvPasswordName = tvPasswordName;
    this.tvTips = tvTips;
    this.viewAccountRow = viewAccountRow;
    this.dividerSixth = dividerSixth;
    this.viewPhoneRow = viewPhoneRow;
    this.viewProfileRow = viewProfileRow;
    this.viewMiddle = viewMiddle;
  }

  /**
   * Each subclass decides how a new view model is stored and whether storing it triggers a rebind.
   */
  public abstract void setViewModel(@Nullable AccountManagerVM viewModel);

  @Nullable
  public AccountManagerVM getViewModel() {
    return viewModel;
  }
}
