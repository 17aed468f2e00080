/*
 * Holds final, typed references to eleven views of one layout so callers can reach them without
 * searching the view tree. The generated SqrMovieBindingImpl fills the fields once through the
 * protected constructor. The class declares no bindable variables; localFieldCount is handed on to
 * ViewDataBinding unchanged.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.melberix.android.kids.lite.componentbase.view.FontTextView;

public abstract class SqrMovieBinding extends ViewDataBinding {
    @NonNull
    public final ImageView posterImage;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final FontTextView titleText;
    @NonNull
    public final FontTextView subtitleText;
    @NonNull
    public final FontTextView timeText;
    @NonNull
    public final FontTextView durationText;
    /**
     * A ConstraintLayout inside the layout, not the binding root: the subclass passes slot 1 here
     * and keeps slot 0, the root, in its own field.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * The parameter order is the contract with the subclass's casts; swapping two parameters of
     * the same type would still compile but attach the wrong view to each field.
     */
    protected SqrMovieBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView posterImage, ImageView coverImage, CardView cardView, View dividerView,
            ImageView iconImage, ImageView badgeImage, FontTextView titleText,
            FontTextView subtitleText, FontTextView timeText, FontTextView durationText,
            ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.posterImage = posterImage;
        this.coverImage = coverImage;
        this.cardView = cardView;
        this.dividerView = dividerView;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.rootLayout = rootLayout;
    }
}
