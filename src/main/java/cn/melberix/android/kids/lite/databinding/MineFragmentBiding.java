/*
 * Exposes the views of a layout with two top bars that each have a name, a counting value and a
 * tag image, login and user-info Groups, a settings button and user detail texts, plus a bindable
 * MineViewModel. The constructor stores each view once in a final field. setViewModel is left
 * abstract for the subclass, while getViewModel reads mViewModel directly. The getter therefore
 * reflects a model only if the subclass's setter stores it in that field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.viewmodel.MineViewModel;
import cn.melberix.android.kids.lite.utils.CountingTextView;

public abstract class MineFragmentBiding extends ViewDataBinding {
  @NonNull
  public final View arcPoint;

  /**
   * Both top-bar value fields are CountingTextView, not FontTextView, so callers get that type's
   * own methods on them.
   */
  @NonNull
  public final CountingTextView tvSecondTopBarValue;

  @NonNull
  public final FontTextView tvSecondTopBarName;

  @NonNull
  public final CountingTextView tvFirstTopBarValue;

  @NonNull
  public final FontTextView tvFirstTopBarName;

  @NonNull
  public final FontTextView ftvTitle;

  @NonNull
  public final Guideline glTitleStart;

  /**
   * groupLogin and groupUserInfo are ConstraintLayout Groups. Setting visibility on a Group
   * applies it to every view the Group references, so a single call shows or hides a whole set.
   */
  @NonNull
  public final Group groupLogin;

  @NonNull
  public final Group groupUserInfo;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final ImageView settingsBtn;

  @NonNull
  public final ImageView ivSecondTopBarTag;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final ImageView ivFirstTopBarTag;

  @NonNull
  public final ImageView loadingView;

  /**
   * loggedInLayout is an ImageView and loggedOutLayout is a FontTextView, not layout containers,
   * so neither can hold child views.
   */
  @NonNull
  public final ImageView loggedInLayout;

  @NonNull
  public final FontTextView loggedOutLayout;

  @NonNull
  public final ImageView mineNameEditImage;

  @NonNull
  public final FontTextView nickNameText;

  @NonNull
  public final FontTextView birthdayText;

  @NonNull
  public final ImageView ivFirstTopBar;

  @NonNull
  public final ImageView ivSecondTopBar;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final ImageView userMineImage;

  @NonNull
  public final FontTextView userRemark;

  @Bindable
  protected MineViewModel mViewModel;

  protected MineFragmentBiding(Object _bindingComponent, View _root, int _localFieldCount,
      View arcPoint, CountingTextView tvSecondTopBarValue, FontTextView tvSecondTopBarName,
      CountingTextView tvFirstTopBarValue, FontTextView tvFirstTopBarName, FontTextView ftvTitle,
      Guideline glTitleStart, Group groupLogin, Group groupUserInfo, LinearLayout llItemContainer,
      ImageView settingsBtn, ImageView ivSecondTopBarTag, ImageView ivLogin,
      ImageView ivFirstTopBarTag, ImageView loadingView, ImageView loggedInLayout,
      FontTextView loggedOutLayout, ImageView mineNameEditImage, FontTextView nickNameText,
      FontTextView birthdayText, ImageView ivFirstTopBar, ImageView ivSecondTopBar,
      ConstraintLayout userInfoLayout, ImageView userMineImage, FontTextView userRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcPoint = arcPoint;
    this.tvSecondTopBarValue = tvSecondTopBarValue;
    this.tvSecondTopBarName = tvSecondTopBarName;
    this.tvFirstTopBarValue = tvFirstTopBarValue;
    this.tvFirstTopBarName = tvFirstTopBarName;
    this.ftvTitle = ftvTitle;
    this.glTitleStart = glTitleStart;
    this.groupLogin = groupLogin;
    this.groupUserInfo = groupUserInfo;
    this.llItemContainer = llItemContainer;
    this.settingsBtn = settingsBtn;
    this.ivSecondTopBarTag = ivSecondTopBarTag;
    this.ivLogin = ivLogin;
    this.ivFirstTopBarTag = ivFirstTopBarTag;
    this.loadingView = loadingView;
    this.loggedInLayout = loggedInLayout;
    this.loggedOutLayout = loggedOutLayout;
    this.mineNameEditImage = mineNameEditImage;
    this.nickNameText = nickNameText;
    this.birthdayText = birthdayText;
    this.ivFirstTopBar = ivFirstTopBar;
    this.ivSecondTopBar = ivSecondTopBar;
    this.userInfoLayout = userInfoLayout;
    this.userMineImage = userMineImage;
    this.userRemark = userRemark;
  }

  /**
   * Left abstract, so the implementing class decides how the model is stored and which views it
   * refreshes. The annotation permits a null argument.
   */
  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }
}
