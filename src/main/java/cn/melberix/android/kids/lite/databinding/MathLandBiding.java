/*
 * Exposes five views of a layout with no variables as final fields. The generated subclass finds
 * them and passes them to the constructor, which stores each one unchanged, so they stay fixed for
 * the life of the binding.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MathLandBiding extends ViewDataBinding {

    @NonNull
    public final cn.melberix.android.kids.lite.views.LoadView loadView;

    @NonNull
    public final android.widget.ImageView landImage;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final cn.melberix.android.kids.lite.views.TransitionLayout transitionLayout;

    @NonNull
    public final android.widget.FrameLayout frameContainer;

    /**
     * Parameter order matters, because the subclass passes the views by position from its binding
     * slots.
     */
    protected MathLandBiding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.melberix.android.kids.lite.views.LoadView loadView
        , android.widget.ImageView landImage
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , cn.melberix.android.kids.lite.views.TransitionLayout transitionLayout
        , android.widget.FrameLayout frameContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadView = loadView;
        this.landImage = landImage;
        this.rootLayout = rootLayout;
        this.transitionLayout = transitionLayout;
        this.frameContainer = frameContainer;
    }
}
