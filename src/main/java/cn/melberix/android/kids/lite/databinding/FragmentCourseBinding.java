/*
 * Holds typed references to the views of a course screen: two images, an animated coin image with
 * its text, a content ConstraintLayout, a loading view, a Lottie animation, a tab container with
 * its TabLayout, a text label and a ViewPager2. It also holds a bindable CourseViewModel. A
 * subclass resolves the views, passes them to the constructor and supplies setViewModel to store
 * the view model that getViewModel returns.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.main.viewmodel.CourseViewModel;
import cn.melberix.android.kids.lite.views.FixRateAnimImageView;
import cn.melberix.android.kids.lite.views.LoadView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentCourseBinding extends ViewDataBinding {
    /**
     * This stays null until a subclass's setViewModel assigns it, so callers of getViewModel must
     * handle null.
     */
    @Bindable
    protected CourseViewModel mViewModel;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final FixRateAnimImageView coinImage;
    @NonNull
    public final FontTextView coinText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final ConstraintLayout tabContainer;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FontTextView artifactText;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * All eleven views are assigned once here into final fields, so no view reference can change
     * after construction.
     */
    protected FragmentCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroundImage, ImageView headerImage, FixRateAnimImageView coinImage
        , FontTextView coinText, ConstraintLayout contentLayout, LoadView loadView
        , LottieAnimationView lottieView, ConstraintLayout tabContainer, TabLayout tabLayout
        , FontTextView artifactText, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.headerImage = headerImage;
        this.coinImage = coinImage;
        this.coinText = coinText;
        this.contentLayout = contentLayout;
        this.loadView = loadView;
        this.lottieView = lottieView;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.artifactText = artifactText;
        this.viewPager = viewPager;
    }
    @Nullable
    public CourseViewModel getViewModel() {
      return mViewModel;
    }

    /**
     * This is abstract here, so the subclass decides how the stored view model is tracked.
     */
    public abstract void setViewModel(@Nullable CourseViewModel viewModel);
}
