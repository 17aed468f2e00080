/*
 * Declares typed references to the views of one data-bound layout and leaves finding them to a
 * concrete subclass. The subclass locates each view, casts it and passes it to the protected
 * constructor, which stores it in a public final field. Code that owns the binding then reads the
 * views from these fields instead of searching the view tree. The two stub fields hold proxies, so
 * the views behind them exist only once the stub has been inflated.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.melberix.android.kids.lite.module.course.view.BugleView;
import cn.melberix.android.kids.lite.module.math.view.GuideView;
import cn.melberix.android.kids.lite.views.ClickImageView;
import cn.melberix.android.kids.lite.views.FrameImageView;
import cn.melberix.android.kids.lite.views.LoadView;

/**
 * Abstract because this class only keeps the references; which slot each view comes from is known
 * only to the subclass that builds it.
 */
public abstract class DiscoveryFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ClickImageView primaryClickImage;

    @NonNull
    public final ClickImageView secondaryClickImage;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * A ConstraintLayout Group, so visibility set on it is applied to the views it references.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final GuideView guideView;

    @NonNull
    public final ViewStubProxy videoStub;

    @NonNull
    public final ViewStubProxy audioStub;

    @NonNull
    public final FrameImageView frameImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RelativeLayout relativeContainer;

    @NonNull
    public final LoadView loadView;

    @NonNull
    public final BugleView bugleView;

    @NonNull
    public final View overlayView;

    /**
     * Stores each argument one to one in the field of the same name; _localFieldCount goes to the
     * base binding as its count of observed fields, and the subclass passes 0.
     */
    protected DiscoveryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , cn.melberix.android.kids.lite.views.ClickImageView primaryClickImage
            , cn.melberix.android.kids.lite.views.ClickImageView secondaryClickImage
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , androidx.constraintlayout.widget.Group group
            , cn.melberix.android.kids.lite.module.math.view.GuideView guideView
            , androidx.databinding.ViewStubProxy videoStub
            , androidx.databinding.ViewStubProxy audioStub
            , cn.melberix.android.kids.lite.views.FrameImageView frameImage
            , android.widget.LinearLayout contentLayout
            , android.widget.RelativeLayout relativeContainer
            , cn.melberix.android.kids.lite.views.LoadView loadView
            , cn.melberix.android.kids.lite.module.course.view.BugleView bugleView
            , android.view.View overlayView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryClickImage = primaryClickImage;
        this.secondaryClickImage = secondaryClickImage;
        this.rootLayout = rootLayout;
        this.group = group;
        this.guideView = guideView;
        this.videoStub = videoStub;
        this.audioStub = audioStub;
        this.frameImage = frameImage;
        this.contentLayout = contentLayout;
        this.relativeContainer = relativeContainer;
        this.loadView = loadView;
        this.bugleView = bugleView;
        this.overlayView = overlayView;
    }

}
