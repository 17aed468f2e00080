/*
 * Loads an image onto boardView for character editing. onCreate reads the image path, then sets up
 * the toolbar according to the inherited type. For type 25 it shows the edit and cut-out areas and
 * hides the figure area and the eraser. For any other type it shows the title bar with roleName
 * and the cut-out area, and hides the rest. The image is then loaded from assets or from a file
 * and added without setting a center. A missing path, a failed decode or an IOException shows an
 * error toast and finishes the screen.
 */
package cn.melberix.android.sketch.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CharacterEditActivity extends SketchActivity {
    private String imgUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imagePath");
        if (type == 25) {
            findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_figure).setVisibility(View.GONE);
            findViewById(R.id.rl_cut_out).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_eraser).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_center).setVisibility(View.GONE);
            findViewById(R.id.rl_edit).setVisibility(View.GONE);
            findViewById(R.id.rl_figure).setVisibility(View.GONE);
            findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_cut_out).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_eraser).setVisibility(View.GONE);
            TextView tvTitle = findViewById(R.id.tv_title);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(roleName);
        }
        // The toolbar is already adjusted before this check, so an empty path closes a screen
        // whose views are set up.
        if (TextUtils.isEmpty(imgUrl)) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
            return;
        }
        // asset:/bg.png becomes bg.png for AssetManager.open. Paths without the asset prefix go to
        // the file loader.
        if (imgUrl.startsWith("asset")) {
            initAssetImg(imgUrl.replace("asset:/", ""));
        } else {
            initFileImg();
        }

    }

    private void initAssetImg(String imgName) {
        AssetManager am = getResources().getAssets();
        Bitmap image;
        // On IOException the trace is logged, a toast is shown and the screen is closed.
        try {
            InputStream is = am.open(imgName);
            image = BitmapFactory.decodeStream(is);
            is.close();
            // A null decode means the asset is not an image; the return skips addEditBitmap.
            if (image == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
                return;
            }
            boardView.addEditBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }

    private void initFileImg() {
        File file = new File(imgUrl);
        // Checked up front, so a missing file gets the toast without reaching FileInputStream.
        if (!file.exists()) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
            return;
        }
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            // This bounds-only decode reads just the size and consumes the stream, which is why a
            // second stream is opened below.
            options.inJustDecodeBounds = true;
            InputStream is = new FileInputStream(getIntent().getStringExtra("imagePath"));
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int widthSample = options.outWidth / screenWitdh;
            int heightSample = options.outHeight / screenHeight;
            int sample = Math.max(widthSample, heightSample);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            // Adding 1 keeps the factor at least 1. A 4000x3000 image on a 1080x1920 screen gives
            // max(3, 1) + 1 = 4, a quarter of each side. A 900x800 image gives 0 + 1 = 1, which
            // decodes at full size.
            options1.inSampleSize = sample + 1;
            InputStream inputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            Bitmap image = BitmapFactory.decodeStream(inputStream, null, options1);
            inputStream.close();
            if (image == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
                return;
            }
            boardView.addEditBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }
}
