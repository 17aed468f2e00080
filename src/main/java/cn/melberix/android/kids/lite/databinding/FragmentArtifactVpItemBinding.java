/*
 * Holds final references to the four views of a pager item layout: a root ConstraintLayout, a
 * loading view, a StrongViewPager and a TabLayout. The subclass supplies all four through the
 * constructor, and the class declares no bindable variables.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.course.adapter.StrongViewPager;
import cn.melberix.android.kids.lite.views.LoadView;

import com.google.android.material.tabs.TabLayout;

public abstract class FragmentArtifactVpItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final StrongViewPager strongViewPager;
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Views are stored in parameter order, which differs from their slot order in the subclass's
     * bindings array.
     */
    protected FragmentArtifactVpItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout, LoadView loadView, StrongViewPager strongViewPager, TabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.loadView = loadView;
        this.strongViewPager = strongViewPager;
        this.tabLayout = tabLayout;
    }
}
