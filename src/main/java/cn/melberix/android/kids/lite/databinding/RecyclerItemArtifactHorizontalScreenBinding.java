package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import com.airbnb.lottie.LottieAnimationView;

public abstract class RecyclerItemArtifactHorizontalScreenBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addBox;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final LinearLayout llItemDelete;

  @NonNull
  public final LinearLayout llItemEdite;

  @NonNull
  public final LinearLayout llItemShare;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final LottieAnimationView lottieArtifact;

  @NonNull
  public final ConstraintLayout mainCard;

  @NonNull
  public final FrameLayout shadowFrame;

  @NonNull
  public final FontTextView titleText;

  protected RecyclerItemArtifactHorizontalScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout addBox, ImageView addIcon, ImageView coverImage,
      ImageView downloadIcon, LinearLayout llItemDelete, LinearLayout llItemEdite,
      LinearLayout llItemShare, FrameLayout loadingContainer, LottieAnimationView lottieArtifact,
      ConstraintLayout mainCard, FrameLayout shadowFrame, FontTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addBox = addBox;
    this.addIcon = addIcon;
    this.coverImage = coverImage;
    this.downloadIcon = downloadIcon;
    this.llItemDelete = llItemDelete;
    this.llItemEdite = llItemEdite;
    this.llItemShare = llItemShare;
    this.loadingContainer = loadingContainer;
    this.lottieArtifact = lottieArtifact;
    this.mainCard = mainCard;
    this.shadowFrame = shadowFrame;
    this.titleText = titleText;
  }
}
