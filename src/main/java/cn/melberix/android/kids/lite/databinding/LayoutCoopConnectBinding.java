/*
 * Declares the typed view fields and the view-model slot of a binding. The generated subclass
 * looks the views up and passes them into the constructor in this exact parameter order, then
 * attaches click listeners from the view model. Every view field is final and set once, so the
 * views are fixed for the binding's life. mViewModel changes only through setViewModel, which the
 * subclass implements so that the change reaches the views. getViewModel only reads the field and
 * returns null until a model is set.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.module.course.viewmodel.CoopConnectVM;

public abstract class LayoutCoopConnectBinding extends ViewDataBinding {

    /**
     * The implementation's executeBindings gives this view the view model's onRetryClick handler.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout firstActionLayout;

    /**
     * Unlike the other three action layouts, this one gets no click listener from the
     * implementation.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout secondActionLayout;

    /**
     * Receives the view model's onEnableMicClick handler during binding.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout thirdActionLayout;

    /**
     * Receives the view model's onEnableScreenClick handler during binding.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout fourthActionLayout;

    @NonNull
    public final androidx.constraintlayout.widget.Group groupA;

    @NonNull
    public final androidx.constraintlayout.widget.Group groupB;

    /**
     * Receives the onNetworkErrorExit handler, so a tap on it is forwarded to the view model.
     */
    @NonNull
    public final android.widget.ImageView closeIcon;

    @NonNull
    public final android.widget.ImageView avatarImage;

    @NonNull
    public final android.widget.ImageView iconImage;

    @NonNull
    public final android.widget.ImageView badgeImage;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView loadingAnimation;

    @NonNull
    public final android.widget.ImageView arrowImage;

    @NonNull
    public final android.widget.ImageView tipImage;

    @NonNull
    public final android.widget.ImageView checkImage;

    @NonNull
    public final android.widget.ImageView dotImage;

    @NonNull
    public final android.widget.ImageView shadowImage;

    @NonNull
    public final android.widget.ImageView coverImage;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView successAnimation;

    /**
     * Filled from slot 0 in the implementation, and its binding tag is cleared there.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerLayout;

    @NonNull
    public final android.widget.TextView titleText;

    /**
     * This FontTextView comes from a different package than the three FontTextView fields that
     * follow.
     */
    @NonNull
    public final com.melberix.interact_video.record.views.FontTextView subtitleText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView tipText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView hintText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView buttonText;

    @NonNull
    public final cn.melberix.android.kids.lite.componentbase.view.FontTextView labelText;

    @NonNull
    public final android.widget.TextView descText;

    @NonNull
    public final android.widget.TextView footerText;

    @NonNull
    public final android.widget.ImageView ivStudentAvatarError;

    @NonNull
    public final android.widget.ImageView ivStudentAvatarMiddle;

    @NonNull
    public final android.widget.ImageView ivTeacherAvatarError;

    @Bindable
    protected CoopConnectVM mViewModel;

    /**
     * Each parameter is stored unchanged in the field of the same name. A view of the wrong type
     * would already have failed at the caller's cast.
     */
    protected LayoutCoopConnectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout firstActionLayout
        , androidx.constraintlayout.widget.ConstraintLayout secondActionLayout
        , androidx.constraintlayout.widget.ConstraintLayout thirdActionLayout
        , androidx.constraintlayout.widget.ConstraintLayout fourthActionLayout
        , androidx.constraintlayout.widget.Group groupA
        , androidx.constraintlayout.widget.Group groupB
        , android.widget.ImageView closeIcon
        , android.widget.ImageView avatarImage
        , android.widget.ImageView iconImage
        , android.widget.ImageView badgeImage
        , com.airbnb.lottie.LottieAnimationView loadingAnimation
        , android.widget.ImageView arrowImage
        , android.widget.ImageView tipImage
        , android.widget.ImageView checkImage
        , android.widget.ImageView dotImage
        , android.widget.ImageView shadowImage
        , android.widget.ImageView coverImage
        , com.airbnb.lottie.LottieAnimationView successAnimation
        , androidx.constraintlayout.widget.ConstraintLayout containerLayout
        , android.widget.TextView titleText
        , com.melberix.interact_video.record.views.FontTextView subtitleText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView tipText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView hintText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView buttonText
        , cn.melberix.android.kids.lite.componentbase.view.FontTextView labelText
        , android.widget.TextView descText
        , android.widget.TextView footerText
        , android.widget.ImageView ivStudentAvatarError
        , android.widget.ImageView ivStudentAvatarMiddle
        , android.widget.ImageView ivTeacherAvatarError
    ) {
        // Registers the binding with the root and reserves _localFieldCount observable slots; the
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstActionLayout = firstActionLayout;
        this.secondActionLayout = secondActionLayout;
        this.thirdActionLayout = thirdActionLayout;
        this.fourthActionLayout = fourthActionLayout;
        this.groupA = groupA;
        this.groupB = groupB;
        this.closeIcon = closeIcon;
        this.avatarImage = avatarImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.loadingAnimation = loadingAnimation;
        this.arrowImage = arrowImage;
        this.tipImage = tipImage;
        this.checkImage = checkImage;
        this.dotImage = dotImage;
        this.shadowImage = shadowImage;
        this.coverImage = coverImage;
        this.successAnimation = successAnimation;
        this.containerLayout = containerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tipText = tipText;
        this.hintText = hintText;
        this.buttonText = buttonText;
        this.labelText = labelText;
        this.descText = descText;
        this.footerText = footerText;
        this.ivStudentAvatarError = ivStudentAvatarError;
        this.ivStudentAvatarMiddle = ivStudentAvatarMiddle;
        this.ivTeacherAvatarError = ivTeacherAvatarError;
    }

    /**
     * Returns the last value given to setViewModel, or null before any call.
     */
    @Nullable
    public CoopConnectVM getViewModel() {
        return mViewModel;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind, so the click
     * listeners follow the new model.
     */
    public abstract void setViewModel(@Nullable CoopConnectVM viewModel);
}
