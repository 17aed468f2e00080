/*
 * Holds the list screen's view references, its title bar, list, load view and root layout, each
 * set once by the constructor into a public final field; no variables are declared.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class CrListActivityBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SmTitleBar titleBar;

    /**
     * Passes the root and the observable-slot count to ViewDataBinding, then stores each view.
     */
    protected CrListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView, LoadView loadView, ConstraintLayout rootLayout
        , SmTitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.loadView = loadView;
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
    }
}
