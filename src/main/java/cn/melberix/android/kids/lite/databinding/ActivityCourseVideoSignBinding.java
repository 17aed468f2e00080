/*
 * Abstract binding for a layout that combines two CMStdPosterVideoView players, a ScrollView, a
 * RecyclerView, a LoadView, several FontTextViews and ImageViews, and two nested
 * ConstraintLayouts. It declares no variables. Its only job is to receive the view references in
 * one constructor call and expose them as non-null final fields that calling code reads directly.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.melberix.android.kids.lite.componentbase.view.FontTextView;
import cn.melberix.android.kids.lite.views.LoadView;
import cn.melberix.mediaplayer.CMStdPosterVideoView;

public abstract class ActivityCourseVideoSignBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView comment;

  @NonNull
  public final ConstraintLayout commentResultLayout;

  @NonNull
  public final ConstraintLayout commentingLayout;

  @NonNull
  public final FontTextView ftvRecordVideo;

  @NonNull
  public final FontTextView ftvTeacher;

  @NonNull
  public final FontTextView ftvUpload;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivSprite;

  @NonNull
  public final LoadView loadView;

  @NonNull
  public final ImageView nextVideo;

  @NonNull
  public final ImageView preVideo;

  @NonNull
  public final ScrollView svVideo;

  @NonNull
  public final FontTextView teacherName;

  @NonNull
  public final ImageView teacherPic;

  /**
   * One of two player views of the same type; video and videoCommenting are distinct instances
   * taken from separate array slots, so code must pick the right one.
   */
  @NonNull
  public final CMStdPosterVideoView video;

  @NonNull
  public final CMStdPosterVideoView videoCommenting;

  @NonNull
  public final RecyclerView voiceRv;

  /**
   * The eighteen view parameters follow field order, and ActivityCourseVideoSignBindingImpl passes
   * bindings[1] through bindings[18] in that order. Swapping two same-typed arguments would still
   * compile yet bind the wrong views.
   */
  protected ActivityCourseVideoSignBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextView comment, ConstraintLayout commentResultLayout,
      ConstraintLayout commentingLayout, FontTextView ftvRecordVideo, FontTextView ftvTeacher,
      FontTextView ftvUpload, ImageView ivAvatar, ImageView ivQrCode, ImageView ivSprite,
      LoadView loadView, ImageView nextVideo, ImageView preVideo, ScrollView svVideo,
      FontTextView teacherName, ImageView teacherPic, CMStdPosterVideoView video,
      CMStdPosterVideoView videoCommenting, RecyclerView voiceRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.commentResultLayout = commentResultLayout;
    this.commentingLayout = commentingLayout;
    this.ftvRecordVideo = ftvRecordVideo;
    this.ftvTeacher = ftvTeacher;
    this.ftvUpload = ftvUpload;
    this.ivAvatar = ivAvatar;
    this.ivQrCode = ivQrCode;
    this.ivSprite = ivSprite;
    this.loadView = loadView;
    this.nextVideo = nextVideo;
    this.preVideo = preVideo;
    this.svVideo = svVideo;
    this.teacherName = teacherName;
    this.teacherPic = teacherPic;
    this.video = video;
    this.videoCommenting = videoCommenting;
    this.voiceRv = voiceRv;
  }
}
