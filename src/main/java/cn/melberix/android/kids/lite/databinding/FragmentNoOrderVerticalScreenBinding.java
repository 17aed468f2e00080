/*
 * Holds five views of one layout, including a ConstraintLayout and an SmTitleBar, in public final
 * fields. The protected constructor assigns each field once, after ViewDataBinding receives the
 * component, root and local field count.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.module.mine.view.SmTitleBar;

public abstract class FragmentNoOrderVerticalScreenBinding extends ViewDataBinding {

    @NonNull
    public final FontTextView fontTextFirst;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final SmTitleBar titleBar;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final FontTextView fontTextSecond;

    /**
     * The two FontTextView parameters are told apart only by position, and none of the arguments
     * is null-checked.
     */
    protected FragmentNoOrderVerticalScreenBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FontTextView fontTextFirst, ImageView imageView,
            SmTitleBar titleBar, ConstraintLayout rootLayout, FontTextView fontTextSecond) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontTextFirst = fontTextFirst;
        this.imageView = imageView;
        this.titleBar = titleBar;
        this.rootLayout = rootLayout;
        this.fontTextSecond = fontTextSecond;
    }
}
