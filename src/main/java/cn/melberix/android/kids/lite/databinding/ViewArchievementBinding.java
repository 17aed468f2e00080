package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.main.data.PersonInfo;

public abstract class ViewArchievementBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView llInitialStage;

  @NonNull
  public final View ivArc;

  @NonNull
  public final View ivArcMiddle;

  @NonNull
  public final ImageView ivArcTitle;

  @NonNull
  public final FontTextView ivArcTitleText;

  @NonNull
  public final FontTextView ivArcTitleTextMiddle;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivTagCode;

  @NonNull
  public final ImageView ivTagCourse;

  @NonNull
  public final ImageView ivTagCreate;

  @NonNull
  public final ImageView ivTagStudy;

  @NonNull
  public final ConstraintLayout cvArchievement;

  @NonNull
  public final LinearLayout llCoursePros;

  @NonNull
  public final NestedScrollView archievementDay;

  @NonNull
  public final FontTextView archievementDesSlop;

  @NonNull
  public final FontTextView keepLearn;

  @NonNull
  public final FontTextView learnSlop;

  @NonNull
  public final FontTextView createWorkCount;

  @NonNull
  public final FontTextView codeRunTimes;

  @Bindable
  protected PersonInfo personInfo;

  protected ViewArchievementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontTextView llInitialStage, View ivArc, View ivArcMiddle, ImageView ivArcTitle,
      FontTextView ivArcTitleText, FontTextView ivArcTitleTextMiddle, ImageView imgClose,
      ImageView ivTagCode, ImageView ivTagCourse, ImageView ivTagCreate, ImageView ivTagStudy,
      ConstraintLayout cvArchievement, LinearLayout llCoursePros, NestedScrollView archievementDay,
      FontTextView archievementDesSlop, FontTextView keepLearn, FontTextView learnSlop,
      FontTextView createWorkCount, FontTextView codeRunTimes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llInitialStage = llInitialStage;
    this.ivArc = ivArc;
    this.ivArcMiddle = ivArcMiddle;
    this.ivArcTitle = ivArcTitle;
    this.ivArcTitleText = ivArcTitleText;
    this.ivArcTitleTextMiddle = ivArcTitleTextMiddle;
    this.imgClose = imgClose;
    this.ivTagCode = ivTagCode;
    this.ivTagCourse = ivTagCourse;
    this.ivTagCreate = ivTagCreate;
    this.ivTagStudy = ivTagStudy;
    this.cvArchievement = cvArchievement;
    this.llCoursePros = llCoursePros;
    this.archievementDay = archievementDay;
    this.archievementDesSlop = archievementDesSlop;
    this.keepLearn = keepLearn;
    this.learnSlop = learnSlop;
    this.createWorkCount = createWorkCount;
    this.codeRunTimes = codeRunTimes;
  }

  public abstract void setPersonInfo(@Nullable PersonInfo personInfo);

  @Nullable
  public PersonInfo getPersonInfo() {
    return personInfo;
  }
}
