/*
 * Variant of the sketch screen for drawing on the background. onCreate hides the edit and centre
 * controls, shows the title and the background paint bar, and switches the board into background
 * drawing mode.
 */
package cn.melberix.android.sketch.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

/**
 * <p>@description :线面绘制相关界面</p>
 */

public class BackgroundDrawActivity extends SketchActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_center).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_back_paint).setVisibility(View.VISIBLE);
        boardView.setBackgroundDraw(true);



    }
}
