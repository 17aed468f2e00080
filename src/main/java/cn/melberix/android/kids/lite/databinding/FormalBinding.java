/*
 * Keeps typed references to two ImageViews and five FontTextViews of one data-bound layout. A
 * concrete subclass locates the seven views and passes them to the protected constructor, which
 * stores each in a public final field for direct use.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class FormalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final FontTextView firstText;

    @NonNull
    public final FontTextView secondText;

    @NonNull
    public final FontTextView thirdText;

    @NonNull
    public final FontTextView fourthText;

    @NonNull
    public final FontTextView fifthText;

    /**
     * Stores the arguments one to one; the subclass chooses which located view fills each
     * parameter, so the field names alone do not show which view id a field holds.
     */
    protected FormalBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView firstImage
            , android.widget.ImageView secondImage
            , cn.melberix.android.kids.lite.componentbase.view.FontTextView firstText
            , cn.melberix.android.kids.lite.componentbase.view.FontTextView secondText
            , cn.melberix.android.kids.lite.componentbase.view.FontTextView thirdText
            , cn.melberix.android.kids.lite.componentbase.view.FontTextView fourthText
            , cn.melberix.android.kids.lite.componentbase.view.FontTextView fifthText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

}
