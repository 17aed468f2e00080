/*
 * Abstract binding that exposes the views of a course layout as public final fields: a CoinView,
 * two ConstraintLayouts, a set of Guidelines, several ImageViews, a LoadView, a RecyclerView and a
 * FontTextView. The protected constructor stores every reference exactly once, so a subclass must
 * pass them all in declaration order. No variables are declared, so the binding carries view
 * references only. Most fields are non-null, but four Guidelines are nullable and need a null
 * check before use.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.math.view.CoinView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class ActivityCourseBinding extends ViewDataBinding {
  @NonNull
  public final CoinView coinView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Guidelines are invisible ConstraintLayout helpers that only give other views an anchor line;
   * holding them lets code move that line at runtime, for example through setGuidelinePercent.
   */
  @NonNull
  public final Guideline glBgBottom;

  /**
   * Nullable, unlike its neighbours: this Guideline can be absent from some variant of the layout,
   * leaving the field null there.
   */
  @Nullable
  public final Guideline glBgLeft;

  /**
   * Nullable for the same reason as glBgLeft; check before use.
   */
  @Nullable
  public final Guideline glBgRight;

  @NonNull
  public final Guideline glBgTop;

  @NonNull
  public final Guideline glLeftBottomTop;

  @NonNull
  public final Guideline glRvBottom;

  @NonNull
  public final Guideline glRvLeft;

  @NonNull
  public final Guideline glRvRight;

  @NonNull
  public final Guideline glRvTop;

  @NonNull
  public final Guideline glSpBottom;

  @NonNull
  public final Guideline glSpLeft;

  @NonNull
  public final Guideline glSpRight;

  @NonNull
  public final Guideline glSpTop;

  @NonNull
  public final Guideline glTitleBottom;

  @NonNull
  public final Guideline glTitleLeft;

  @NonNull
  public final Guideline glTitleRight;

  @NonNull
  public final Guideline glTitleTop;

  @NonNull
  public final Guideline glXBottom;

  /**
   * Nullable like glBgLeft, so guard any access.
   */
  @Nullable
  public final Guideline glXLeft;

  /**
   * Also nullable; a caller that moves this line must handle null.
   */
  @Nullable
  public final Guideline glXTop;

  @NonNull
  public final ImageView gussImage;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView ivStudyReport;

  @NonNull
  public final ImageView iconSixth;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView shadow;

  @NonNull
  public final FontTextView titleText;

  /**
   * Takes the views in field order and assigns each to the field of the same name without checks,
   * so the subclass must cast each slot to the right type and pass it in the right position.
   */
  protected ActivityCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoinView coinView, ConstraintLayout contentLayout, ConstraintLayout rootLayout,
      Guideline glBgBottom, Guideline glBgLeft, Guideline glBgRight, Guideline glBgTop,
      Guideline glLeftBottomTop, Guideline glRvBottom, Guideline glRvLeft, Guideline glRvRight,
      Guideline glRvTop, Guideline glSpBottom, Guideline glSpLeft, Guideline glSpRight,
      Guideline glSpTop, Guideline glTitleBottom, Guideline glTitleLeft, Guideline glTitleRight,
      Guideline glTitleTop, Guideline glXBottom, Guideline glXLeft, Guideline glXTop,
      ImageView gussImage, ImageView iconSecond, ImageView iconThird, ImageView iconFourth,
      ImageView ivStudyReport, ImageView iconSixth, LoadView loadView, RecyclerView recyclerView,
      ImageView shadow, FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coinView = coinView;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.glBgBottom = glBgBottom;
    this.glBgLeft = glBgLeft;
    this.glBgRight = glBgRight;
    this.glBgTop = glBgTop;
    this.glLeftBottomTop = glLeftBottomTop;
    this.glRvBottom = glRvBottom;
    this.glRvLeft = glRvLeft;
    this.glRvRight = glRvRight;
    this.glRvTop = glRvTop;
    this.glSpBottom = glSpBottom;
    this.glSpLeft = glSpLeft;
    this.glSpRight = glSpRight;
    this.glSpTop = glSpTop;
    this.glTitleBottom = glTitleBottom;
    this.glTitleLeft = glTitleLeft;
    this.glTitleRight = glTitleRight;
    this.glTitleTop = glTitleTop;
    this.glXBottom = glXBottom;
    this.glXLeft = glXLeft;
    this.glXTop = glXTop;
    this.gussImage = gussImage;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.ivStudyReport = ivStudyReport;
    this.iconSixth = iconSixth;
    this.loadView = loadView;
    this.recyclerView = recyclerView;
    this.shadow = shadow;
    this.titleText = titleText;
  }
}
