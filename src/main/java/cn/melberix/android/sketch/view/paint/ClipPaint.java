/*
 * A tool that draws nothing. When it becomes the active mode with the controller bound, it asks
 * the controller for cutout bitmap info. If there is some, it switches the controller into
 * cut-bitmap mode; otherwise it shows a toast.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;

public class ClipPaint extends IPaint {

  @Override public int getMode() {
    return 5;
  }

  @Override public String getName() {
    return "抠图";
  }

  @Override public int getRes() {
    return R.mipmap.icon_clip;
  }

  private void goCutActivity() {
    CutoutBitmapInfo cutoutBitmapInfo = getSketchControll().getCutoutBitmapInfo();
    // Null info means there is nothing to cut. The toast path casts the controller's context to
    // SketchActivity2, which throws if the context is any other class.
    if (cutoutBitmapInfo != null) {
      getSketchControll().setCutBitmapModel(true, cutoutBitmapInfo);
    } else {
      ((SketchActivity2) getSketchControll().getContext()).showToast("当前画布为空哦~");
    }
  }

  @Override public void whenChangeMyMode(Context ct, boolean isBindController) {
    super.whenChangeMyMode(ct, isBindController);
    if (isBindController) {
      goCutActivity();
    }
  }

  @Override public void onDraw(Canvas canvas, BaseStickerInfo info, boolean isEdit, boolean simple) {
  }

  /**
   * This tool opts out of animation.
   */
  @Override
  public boolean canAnim() {
    return false;
  }
}
