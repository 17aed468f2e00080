/*
 * Holds typed references to the views of a reload layout, so callers reach them as fields instead
 * of looking them up: a ConstraintLayout, a FrameLayout, three FontTextViews, four ImageViews and
 * a set of Guideline anchors. The class is abstract, so a concrete subclass must find each view
 * and pass it up through the protected constructor. The constructor stores each view in a final
 * field exactly once. Nothing here reassigns those fields or binds data, so after construction the
 * object is a fixed view holder.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class LayoutCocosReloadBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csReload;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final FontTextView stayInCocosTxt;

  @NonNull
  public final FontTextView continueTxt;

  /**
   * This field is typed FontTextView, not ImageView, so code using it gets text methods and none
   * of ImageView's.
   */
  @NonNull
  public final FontTextView outExitCocosImg;

  /**
   * A Guideline draws nothing. Keeping a reference lets code move the anchor at runtime through
   * its layout params, and views constrained to it then follow.
   */
  @NonNull
  public final Guideline cancelUnEndStart;

  @NonNull
  public final Guideline cancelUnEndEndPerTop;

  @NonNull
  public final Guideline cancelUnPerPerBottom;

  @NonNull
  public final Guideline cancelPerFourth;

  @NonNull
  public final Guideline cancelUnPerEnd;

  @NonNull
  public final Guideline cancelEndPerStart;

  @NonNull
  public final Guideline cancelUnPerTop;

  @NonNull
  public final Guideline cancelUnEndPerTop;

  @NonNull
  public final Guideline cancelUnEndBottom;

  @NonNull
  public final Guideline cancelUnEndEndBottom;

  @NonNull
  public final Guideline cancelUnPerPerTop;

  @NonNull
  public final Guideline cancelUnEndPerBottom;

  @NonNull
  public final Guideline cancelUnEndEndPerPerTop;

  @NonNull
  public final Guideline cancelUnEndEndPerBottom;

  @NonNull
  public final Guideline cancelUnEndTop;

  @NonNull
  public final Guideline cancelUnEndEndTop;

  @NonNull
  public final Guideline cancelUnPerStart;

  @NonNull
  public final Guideline cancelUnEndPerPerTop;

  @NonNull
  public final Guideline cancelPerStart;

  @NonNull
  public final ImageView countNumProgress;

  @NonNull
  public final ImageView ivReloadBg;

  /**
   * timerLayout and cancelTxt are typed ImageView, so content is set on them as images, not as
   * text or children.
   */
  @NonNull
  public final ImageView timerLayout;

  @NonNull
  public final ImageView cancelTxt;

  /**
   * Each parameter is assigned to the field of the same name, so the order here must match the
   * subclass's call. Two Guideline arguments swapped by mistake would still compile and would
   * attach the wrong anchor without any error.
   */
  protected LayoutCocosReloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout csReload, FrameLayout frameContainer, FontTextView stayInCocosTxt,
      FontTextView continueTxt, FontTextView outExitCocosImg, Guideline cancelUnEndStart,
      Guideline cancelUnEndEndPerTop, Guideline cancelUnPerPerBottom, Guideline cancelPerFourth,
      Guideline cancelUnPerEnd, Guideline cancelEndPerStart, Guideline cancelUnPerTop,
      Guideline cancelUnEndPerTop, Guideline cancelUnEndBottom, Guideline cancelUnEndEndBottom,
      Guideline cancelUnPerPerTop, Guideline cancelUnEndPerBottom,
      Guideline cancelUnEndEndPerPerTop, Guideline cancelUnEndEndPerBottom,
      Guideline cancelUnEndTop, Guideline cancelUnEndEndTop, Guideline cancelUnPerStart,
      Guideline cancelUnEndPerPerTop, Guideline cancelPerStart, ImageView countNumProgress,
      ImageView ivReloadBg, ImageView timerLayout, ImageView cancelTxt) {
    // The binding component, root and observed-field count go to ViewDataBinding first, because
    // Java requires the super call before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.csReload = csReload;
    this.frameContainer = frameContainer;
    this.stayInCocosTxt = stayInCocosTxt;
    this.continueTxt = continueTxt;
    this.outExitCocosImg = outExitCocosImg;
    this.cancelUnEndStart = cancelUnEndStart;
    this.cancelUnEndEndPerTop = cancelUnEndEndPerTop;
    this.cancelUnPerPerBottom = cancelUnPerPerBottom;
    this.cancelPerFourth = cancelPerFourth;
    this.cancelUnPerEnd = cancelUnPerEnd;
    this.cancelEndPerStart = cancelEndPerStart;
    this.cancelUnPerTop = cancelUnPerTop;
    this.cancelUnEndPerTop = cancelUnEndPerTop;
    this.cancelUnEndBottom = cancelUnEndBottom;
    this.cancelUnEndEndBottom = cancelUnEndEndBottom;
    this.cancelUnPerPerTop = cancelUnPerPerTop;
    this.cancelUnEndPerBottom = cancelUnEndPerBottom;
    this.cancelUnEndEndPerPerTop = cancelUnEndEndPerPerTop;
    this.cancelUnEndEndPerBottom = cancelUnEndEndPerBottom;
    this.cancelUnEndTop = cancelUnEndTop;
    this.cancelUnEndEndTop = cancelUnEndEndTop;
    this.cancelUnPerStart = cancelUnPerStart;
    this.cancelUnEndPerPerTop = cancelUnEndPerPerTop;
    this.cancelPerStart = cancelPerStart;
    this.countNumProgress = countNumProgress;
    this.ivReloadBg = ivReloadBg;
    this.timerLayout = timerLayout;
    this.cancelTxt = cancelTxt;
  }
}
