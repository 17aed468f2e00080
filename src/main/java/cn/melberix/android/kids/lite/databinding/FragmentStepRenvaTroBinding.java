/*
 * Declares the views of a layout holding an IVPlayer, a ViewStubProxy and a ConstraintLayout root,
 * plus four views that may be null. The constructor copies what the subclass found into final
 * fields.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.renvatro.ivplayer.IVPlayer;

public abstract class FragmentStepRenvaTroBinding extends ViewDataBinding {
  @NonNull
  public final IVPlayer renvaTro;

  @Nullable
  public final Group group;

  @Nullable
  public final ImageView ivMachine;

  @Nullable
  public final ImageView videoBg;

  /**
   * Held as a ViewStubProxy wrapper rather than a view, since the stub's content only exists once
   * it is inflated.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final Space space;

  protected FragmentStepRenvaTroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IVPlayer renvaTro, Group group, ImageView ivMachine, ImageView videoBg,
      ViewStubProxy viewStub, ConstraintLayout rootLayout, Space space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.renvaTro = renvaTro;
    this.group = group;
    this.ivMachine = ivMachine;
    this.videoBg = videoBg;
    this.viewStub = viewStub;
    this.rootLayout = rootLayout;
    this.space = space;
  }
}
