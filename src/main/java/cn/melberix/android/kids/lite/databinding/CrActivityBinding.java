/*
 * Holds the five view references of a screen with a title, an image, a list, a load view and a
 * root layout, each set once by the constructor into a public final field. It declares no
 * variables, so nothing here is bound to data.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;

public abstract class CrActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LoadView loadView;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Passes the root and the observable-slot count to ViewDataBinding, then stores each view in
     * its same-named field.
     */
    protected CrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, RecyclerView recyclerView, LoadView loadView, FontTextView titleText
        , ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.loadView = loadView;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
