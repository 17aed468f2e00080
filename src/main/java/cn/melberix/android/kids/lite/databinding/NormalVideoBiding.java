/*
 * Abstract binding base that exposes five views of its layout as public final fields. The
 * generated subclass sets them once in its constructor, and this class declares no variables.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class NormalVideoBiding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final FontTextView titleText;
    /**
     * This is an inner ConstraintLayout. The subclass keeps the layout root in a separate field.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    protected NormalVideoBiding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView coverImage, CardView cardView, ImageView playIcon, FontTextView titleText,
        ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.cardView = cardView;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }
}
