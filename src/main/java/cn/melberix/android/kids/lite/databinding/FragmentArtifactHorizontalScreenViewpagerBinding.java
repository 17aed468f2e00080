/*
 * Holds typed references to the views of one inflated layout, so callers reach each view through a
 * field instead of searching by id. A concrete subclass maps the layout's views and passes them to
 * the protected constructor, together with the root view and the count of observed local fields,
 * which go straight to ViewDataBinding. Every field is final and annotated non-null, so after
 * construction each reference stays fixed for the life of the binding. The class declares no
 * binding variables or update logic of its own.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.adapter.ArtifactViewPager;
import cn.melberix.android.kids.lite.module.course.view.ArtifactFooter;
import cn.melberix.android.kids.lite.module.course.view.GifHeader;
import cn.melberix.android.kids.lite.views.LoadView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentArtifactHorizontalScreenViewpagerBinding extends ViewDataBinding {
  /**
   * Like every field below, this is assigned exactly once in the constructor; the non-null
   * annotation is a promise to callers that the subclass keeps by never passing null.
   */
  @NonNull
  public final ConstraintLayout layoutNetError;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ArtifactFooter refreshFooter;

  /**
   * Twelve Guideline fields follow. A Guideline is a ConstraintLayout helper, so code holding
   * these references can shift the views anchored to them at run time, for example through
   * setGuidelinePercent.
   */
  @NonNull
  public final Guideline guidelineContentTop;

  @NonNull
  public final Guideline guidelineListTop;

  @NonNull
  public final Guideline guidelineListEnd;

  @NonNull
  public final Guideline guidelineContentEnd;

  @NonNull
  public final Guideline guidelineContentStart;

  @NonNull
  public final Guideline glSmartRefreshTop;

  @NonNull
  public final Guideline glTabBgBottom;

  @NonNull
  public final Guideline guidelineBgStart;

  @NonNull
  public final Guideline guidelineBgEnd;

  @NonNull
  public final Guideline guidelineListStart;

  @NonNull
  public final Guideline guidelineTabBottom;

  @NonNull
  public final Guideline guidelineTabTop;

  /**
   * Stored only as a reference; nothing here attaches this header, or the footer above, to
   * refreshLayout.
   */
  @NonNull
  public final GifHeader header;

  @NonNull
  public final ImageView ivArtifactViewBg;

  @NonNull
  public final ImageView ivCourseWork;

  @NonNull
  public final ImageView ivFreeWork;

  @NonNull
  public final ImageView ivMaskBg;

  @NonNull
  public final ImageView ivNoNet;

  @NonNull
  public final ImageView ivTabBg;

  @NonNull
  public final ImageView ivTabCourse;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FontTextView tvCourseWork;

  @NonNull
  public final FontTextView tvFreeWork;

  @NonNull
  public final FontTextView tvNoNet;

  @NonNull
  public final ArtifactViewPager viewPager;

  /**
   * Arguments are matched by position, so a subclass must pass the views in exactly this order.
   * Swapping two of the same type, such as two Guidelines or two FontTextViews, still compiles but
   * points each field at the wrong view. The super call comes first, as Java requires, so
   * ViewDataBinding holds the root before any field is set.
   */
  protected FragmentArtifactHorizontalScreenViewpagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout layoutNetError, ConstraintLayout rootLayout,
      ArtifactFooter refreshFooter, Guideline guidelineContentTop, Guideline guidelineListTop,
      Guideline guidelineListEnd, Guideline guidelineContentEnd, Guideline guidelineContentStart,
      Guideline glSmartRefreshTop, Guideline glTabBgBottom, Guideline guidelineBgStart,
      Guideline guidelineBgEnd, Guideline guidelineListStart, Guideline guidelineTabBottom,
      Guideline guidelineTabTop, GifHeader header, ImageView ivArtifactViewBg,
      ImageView ivCourseWork, ImageView ivFreeWork, ImageView ivMaskBg, ImageView ivNoNet,
      ImageView ivTabBg, ImageView ivTabCourse, LoadView loadView, SmartRefreshLayout refreshLayout,
      FontTextView tvCourseWork, FontTextView tvFreeWork, FontTextView tvNoNet,
      ArtifactViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNetError = layoutNetError;
    this.rootLayout = rootLayout;
    this.refreshFooter = refreshFooter;
    this.guidelineContentTop = guidelineContentTop;
    this.guidelineListTop = guidelineListTop;
    this.guidelineListEnd = guidelineListEnd;
    this.guidelineContentEnd = guidelineContentEnd;
    this.guidelineContentStart = guidelineContentStart;
    this.glSmartRefreshTop = glSmartRefreshTop;
    this.glTabBgBottom = glTabBgBottom;
    this.guidelineBgStart = guidelineBgStart;
    this.guidelineBgEnd = guidelineBgEnd;
    this.guidelineListStart = guidelineListStart;
    this.guidelineTabBottom = guidelineTabBottom;
    this.guidelineTabTop = guidelineTabTop;
    this.header = header;
    this.ivArtifactViewBg = ivArtifactViewBg;
    this.ivCourseWork = ivCourseWork;
    this.ivFreeWork = ivFreeWork;
    this.ivMaskBg = ivMaskBg;
    this.ivNoNet = ivNoNet;
    this.ivTabBg = ivTabBg;
    this.ivTabCourse = ivTabCourse;
    this.loadView = loadView;
    this.refreshLayout = refreshLayout;
    this.tvCourseWork = tvCourseWork;
    this.tvFreeWork = tvFreeWork;
    this.tvNoNet = tvNoNet;
    this.viewPager = viewPager;
  }
}
