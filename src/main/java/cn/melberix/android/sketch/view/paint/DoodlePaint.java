/*
 * A tool with no drawing of its own; each time it becomes the active mode it switches the
 * controller into its background mode.
 */
package cn.melberix.android.sketch.view.paint;

import android.content.Context;
import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.BaseStickerInfo;

public class DoodlePaint extends IPaint {

  @Override public int getMode() {
    return 6;
  }

  @Override public String getName() {
    return "油漆桶";
  }

  @Override public int getRes() {
    return R.mipmap.icon_doodle;
  }

  @Override public void whenChangeMyMode(Context ct, boolean isBindController) {
    super.whenChangeMyMode(ct, isBindController);
    // Runs whatever isBindController is, unlike the clip tool, which checks it.
    getSketchControll().setBGModel();
  }

  @Override public void onDraw(Canvas canvas, BaseStickerInfo info, boolean isEdit, boolean simple) {
  }
}
