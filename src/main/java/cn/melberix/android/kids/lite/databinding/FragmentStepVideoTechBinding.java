/*
 * Base binding for a video step layout. It exposes the root ConstraintLayout and a CMStdVideoView,
 * which every layout variant supplies. It also exposes a control group, two image views and a
 * space that a subclass may pass as null. Each field is final and set once by the subclass
 * constructor.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentStepVideoTechBinding extends ViewDataBinding {
    // the nullable views exist only in the wide (sw600dp) layout
    @Nullable
    public final androidx.constraintlayout.widget.Group controlGroup;
    @Nullable
    public final android.widget.ImageView firstImage;
    @Nullable
    public final android.widget.ImageView secondImage;
    /**
     * Required in every variant, since the subclasses pass slot 0 here.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    public final android.widget.Space spacer;
    /**
     * Non-null in each variant; each subclass casts it from a mapped slot.
     */
    @NonNull
    public final cn.melberix.mediaplayer.CMStdVideoView stdVideoView;

    /**
     * The constructor
     */
    protected FragmentStepVideoTechBinding(final java.lang.Object bindingCore,
            final View root0,
            final int localFieldCount
        , androidx.constraintlayout.widget.Group controlGroup0
        , android.widget.ImageView firstImage0
        , android.widget.ImageView secondImage0
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout0
        , android.widget.Space spacer0
        , cn.melberix.mediaplayer.CMStdVideoView videoView0
        ) {
        // The base class uses localFieldCount to size its observable slots. The arguments are
        // stored as given.
        super(bindingCore, root0, localFieldCount);
        this.controlGroup = controlGroup0;
        this.firstImage = firstImage0;
        this.secondImage = secondImage0;
        this.rootLayout = rootLayout0;
        this.spacer = spacer0;
        this.stdVideoView = videoView0;
    }
}
