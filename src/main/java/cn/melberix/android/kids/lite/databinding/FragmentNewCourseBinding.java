/*
 * Exposes twelve views of one layout as public final fields, including an AppBarLayout, a
 * TabLayout, a StrongViewPager and a LoadView. A subclass locates the views and passes them to the
 * protected constructor. That constructor forwards the component, root and local field count to
 * ViewDataBinding and then stores each view exactly once. Because the fields are final, they
 * cannot be repointed after construction.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.adapter.StrongViewPager;
import cn.melberix.android.kids.lite.module.course.view.CourseStatusView;
import cn.melberix.android.kids.lite.views.LoadView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentNewCourseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * courseStatusFirst and courseStatusSecond share a type, as do the three FontTextViews and the
   * two ImageViews, so only argument position decides which view lands in which of these fields.
   */
  @NonNull
  public final CourseStatusView courseStatusFirst;

  @NonNull
  public final CourseStatusView courseStatusSecond;

  @NonNull
  public final FontTextView fontTextFirst;

  @NonNull
  public final FontTextView fontTextSecond;

  @NonNull
  public final FontTextView fontTextThird;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final StrongViewPager viewPager;

  protected FragmentNewCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, CourseStatusView courseStatusFirst,
      CourseStatusView courseStatusSecond, FontTextView fontTextFirst,
      FontTextView fontTextSecond, FontTextView fontTextThird, ImageView imageFirst,
      ImageView imageSecond, ConstraintLayout constraintLayout, LoadView loadView,
      TabLayout tabLayout, StrongViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.courseStatusFirst = courseStatusFirst;
    this.courseStatusSecond = courseStatusSecond;
    this.fontTextFirst = fontTextFirst;
    this.fontTextSecond = fontTextSecond;
    this.fontTextThird = fontTextThird;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.constraintLayout = constraintLayout;
    this.loadView = loadView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
