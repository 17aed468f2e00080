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

  @NonNull
  public final CountingTextView tvSecondTopBarValue;

  @NonNull
  public final FontTextView tvSecondTopBarName;

  @NonNull
  public final CountingTextView tvFirstTopBarValue;

  @NonNull
  public final FontTextView tvFirstTopBarName;

  @NonNull
  public final FontTextView backgroundImg;

  @NonNull
  public final Guideline centerLine;

  @NonNull
  public final Group iconImg;

  @NonNull
  public final Group vipImg;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final ImageView settingsBtn;

  @NonNull
  public final ImageView ivSecondTopBarTag;

  @NonNull
  public final ImageView shareImg;

  @NonNull
  public final ImageView ivFirstTopBarTag;

  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final ImageView loggedInLayout;

  @NonNull
  public final FontTextView loggedOutLayout;

  @NonNull
  public final ImageView memberTimeText;

  @NonNull
  public final FontTextView nickNameText;

  @NonNull
  public final FontTextView birthdayText;

  @NonNull
  public final ImageView ivFirstTopBar;

  @NonNull
  public final ImageView ivSecondTopBar;

  @NonNull
  public final ConstraintLayout topIcon;

  @NonNull
  public final ImageView openAppImg;

  @NonNull
  public final FontTextView userRemark;

  @Bindable
  protected MineViewModel mViewModel;

  protected MineFragmentBiding(Object _bindingComponent, View _root, int _localFieldCount,
      View arcPoint, CountingTextView tvSecondTopBarValue, FontTextView tvSecondTopBarName,
      CountingTextView tvFirstTopBarValue, FontTextView tvFirstTopBarName,
      FontTextView backgroundImg, Guideline centerLine, Group iconImg, Group vipImg,
      LinearLayout llItemContainer, ImageView settingsBtn, ImageView ivSecondTopBarTag,
      ImageView shareImg, ImageView ivFirstTopBarTag, ImageView loadingView,
      ImageView loggedInLayout, FontTextView loggedOutLayout, ImageView memberTimeText,
      FontTextView nickNameText, FontTextView birthdayText, ImageView ivFirstTopBar,
      ImageView ivSecondTopBar, ConstraintLayout topIcon, ImageView openAppImg,
      FontTextView userRemark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arcPoint = arcPoint;
    this.tvSecondTopBarValue = tvSecondTopBarValue;
    this.tvSecondTopBarName = tvSecondTopBarName;
    this.tvFirstTopBarValue = tvFirstTopBarValue;
    this.tvFirstTopBarName = tvFirstTopBarName;
    this.backgroundImg = backgroundImg;
    this.centerLine = centerLine;
    this.iconImg = iconImg;
    this.vipImg = vipImg;
    this.llItemContainer = llItemContainer;
    this.settingsBtn = settingsBtn;
    this.ivSecondTopBarTag = ivSecondTopBarTag;
    this.shareImg = shareImg;
    this.ivFirstTopBarTag = ivFirstTopBarTag;
    this.loadingView = loadingView;
    this.loggedInLayout = loggedInLayout;
    this.loggedOutLayout = loggedOutLayout;
    this.memberTimeText = memberTimeText;
    this.nickNameText = nickNameText;
    this.birthdayText = birthdayText;
    this.ivFirstTopBar = ivFirstTopBar;
    this.ivSecondTopBar = ivSecondTopBar;
    this.topIcon = topIcon;
    this.openAppImg = openAppImg;
    this.userRemark = userRemark;
  }

  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }
}
