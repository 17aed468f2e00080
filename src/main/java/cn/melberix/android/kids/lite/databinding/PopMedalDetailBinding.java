/*
 * Holds the views of a medal detail popup: a close image, receive, save and two share text
 * buttons, a share Group, two medal images, a LoadView, an SVGA animation view and a description
 * text. The concrete class finds each view and passes it to the constructor, which assigns each
 * one to its final field once. No bindable variable is declared, so this type only serves to look
 * up views.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class PopMedalDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final FontTextView btnReceive;

  @NonNull
  public final FontTextView btnSave;

  @NonNull
  public final FontTextView btnShareFriend;

  @NonNull
  public final FontTextView btnShareMoment;

  @NonNull
  public final ConstraintLayout clMedalBg;

  /**
   * A visibility change on groupShare applies to every view the Group references, so the share
   * controls switch together in one call.
   */
  @NonNull
  public final Group groupShare;

  @NonNull
  public final ImageView ivMedalDetail;

  @NonNull
  public final ImageView ivMedalDetailBg;

  @NonNull
  public final LoadView loadView;

  /**
   * SVGAImageView comes from the SVGA player library and plays SVGA animation files. The field is
   * named svag after the layout id R.id.svag.
   */
  @NonNull
  public final SVGAImageView svag;

  @NonNull
  public final FontTextView tvMedalDetailDescribe;

  protected PopMedalDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnClose, FontTextView btnReceive, FontTextView btnSave,
      FontTextView btnShareFriend, FontTextView btnShareMoment, ConstraintLayout clMedalBg,
      Group groupShare, ImageView ivMedalDetail, ImageView ivMedalDetailBg, LoadView loadView,
      SVGAImageView svag, FontTextView tvMedalDetailDescribe) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnReceive = btnReceive;
    this.btnSave = btnSave;
    this.btnShareFriend = btnShareFriend;
    this.btnShareMoment = btnShareMoment;
    this.clMedalBg = clMedalBg;
    this.groupShare = groupShare;
    this.ivMedalDetail = ivMedalDetail;
    this.ivMedalDetailBg = ivMedalDetailBg;
    this.loadView = loadView;
    this.svag = svag;
    this.tvMedalDetailDescribe = tvMedalDetailDescribe;
  }
}
