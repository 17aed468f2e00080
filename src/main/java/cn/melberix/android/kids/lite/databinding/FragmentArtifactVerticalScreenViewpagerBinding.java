/*
 * Holds final references to ten views of a vertical-screen layout: two ConstraintLayouts, a
 * footer, a GIF header, an image, a loading view, a SmartRefreshLayout, a TabLayout, a title text
 * and a StrongViewPager. The subclass looks up each view from the inflated root and passes it up
 * through the constructor, so each field is assigned once and never changes. There are no bindable
 * variables.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.course.adapter.StrongViewPager;
import cn.melberix.android.kids.lite.module.course.view.ArtifactFooter;
import cn.melberix.android.kids.lite.module.course.view.GifHeader;
import cn.melberix.android.kids.lite.views.LoadView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentArtifactVerticalScreenViewpagerBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ArtifactFooter artifactFooter;
    @NonNull
    public final GifHeader gifHeader;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final StrongViewPager strongViewPager;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable objects the
     * binding can watch; the subclass passes 0. The views are stored in parameter order, so
     * callers must follow that order and not the order of slots in the bindings array.
     */
    protected FragmentArtifactVerticalScreenViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout headerLayout, ConstraintLayout rootLayout, ArtifactFooter artifactFooter, GifHeader gifHeader
        , ImageView imageView, LoadView loadView, SmartRefreshLayout refreshLayout, TabLayout tabLayout
        , FontTextView titleText, StrongViewPager strongViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.rootLayout = rootLayout;
        this.artifactFooter = artifactFooter;
        this.gifHeader = gifHeader;
        this.imageView = imageView;
        this.loadView = loadView;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.strongViewPager = strongViewPager;
    }
}
