/*
 * Holds references to twelve views of a share layout: three text views, four images, two cards,
 * two guidelines and a ConstraintLayout exposed as rootLayout. A subclass passes them to the
 * protected constructor, which stores each in a final public field. No variables or bind logic are
 * declared here.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class ShareBinding extends ViewDataBinding {
    @NonNull
    public final FontTextView tvTitle;
    @NonNull
    public final CardView cardLogo;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final ImageView ivBackground;
    /**
     * Unlike the other bindings in this package, the ConstraintLayout here is a public field. It
     * is a separate constructor argument from _root.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FontTextView tvShareText;
    @NonNull
    public final FontTextView tvDesc;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final CardView cardPreview;

    /**
     * The twelve view arguments are stored in declaration order. A subclass must pass them in
     * exactly this order, or views land in the wrong fields.
     */
    protected ShareBinding(Object _bindingComponent, View _root, int _localFieldCount, FontTextView tvTitle, CardView cardLogo, Guideline guidelineStart, ImageView ivQrCode, ImageView ivLogo, Guideline guidelineEnd, ImageView ivBackground, ConstraintLayout rootLayout, FontTextView tvShareText, FontTextView tvDesc, ImageView ivClose, CardView cardPreview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
        this.cardLogo = cardLogo;
        this.guidelineStart = guidelineStart;
        this.ivQrCode = ivQrCode;
        this.ivLogo = ivLogo;
        this.guidelineEnd = guidelineEnd;
        this.ivBackground = ivBackground;
        this.rootLayout = rootLayout;
        this.tvShareText = tvShareText;
        this.tvDesc = tvDesc;
        this.ivClose = ivClose;
        this.cardPreview = cardPreview;
    }
}
