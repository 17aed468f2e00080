/*
 * Reuses SketchActivity for pose sketching: it hides the edit and center areas and shows only a
 * title set to the inherited roleName.
 */
package cn.melberix.android.sketch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

public class PoseSketchActivity extends SketchActivity {

    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The view lookups below rely on the setup done by super.onCreate.
        super.onCreate(savedInstanceState);

        //隐藏编辑区域，只显示标题
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);

        findViewById(R.id.rl_center).setVisibility(View.GONE);

        tvTitle = findViewById(R.id.tv_title);
        // roleName is inherited from SketchActivity.
        tvTitle.setText(roleName);
    }
}
