/*
 * Loads an image onto boardView for editing its center point. onCreate reads the image path and a
 * center offset from the intent, hides the bottom_rg and rl_edit views, and shows the title bar
 * with a fixed title. It then loads the image from the app assets or from a file. Both loaders
 * hand the decoded Bitmap to boardView and then set its center. Any failure shows an error toast
 * and finishes the screen.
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

public class CenterPointEditActivity extends SketchActivity {
    private String imgUrl;
    /**
     * Offset passed to boardView.setCenterXY after the bitmap is added. It is 0 when the intent
     * has no centerDx or centerDy extra.
     */
    private float dx;
    private float dy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrl = getIntent().getStringExtra("imagePath");
        dx = getIntent().getFloatExtra("centerDx", 0);
        dy = getIntent().getFloatExtra("centerDy", 0);
        findViewById(R.id.bottom_rg).setVisibility(View.GONE);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_title).setVisibility(View.VISIBLE);
        TextView centerPoint = findViewById(R.id.tv_title);
        centerPoint.setVisibility(View.VISIBLE);
        centerPoint.setText(getResources().getString(R.string.sketch_center_point_edit));

        // A null or empty path stops here, so the startsWith call below never runs on null.
        if (TextUtils.isEmpty(imgUrl)) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
            return;
        }
        // Every asset:/ occurrence is removed before the asset lookup, so asset:/img/a.png opens
        // img/a.png. Any other path goes to the file loader.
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
            // decodeStream returns null rather than throwing when the data is not a decodable
            // image.
            if (image == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
                return;
            }
            boardView.addEditBitmap(image);
            boardView.setCenterXY(dx, dy);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }

    private void initFileImg() {
        File file = new File(imgUrl);
        if (!file.exists()) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
            return;
        }
        BitmapFactory.Options options;
        try {
            options = new BitmapFactory.Options();
            // This first pass only fills outWidth and outHeight and consumes the stream, so a
            // second stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            InputStream is = new FileInputStream(getIntent().getStringExtra("imagePath"));
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            // The factor comes from the larger integer ratio. For a 4000x3000 file on a 1080x1920
            // screen that is max(3, 1) = 3, which the decoder rounds down to a power of two, 2. An
            // image smaller than the screen gives 0, which the decoder treats as 1.
            int widthSample = options.outWidth / screenWitdh;
            int heightSample = options.outHeight / screenHeight;
            int sample = Math.max(widthSample, heightSample);
            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = sample;
            InputStream inputStream = new FileInputStream(getIntent().getStringExtra("imagePath"));
            Bitmap image = BitmapFactory.decodeStream(inputStream, null, options1);
            inputStream.close();
            if (image == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
                return;
            }
            boardView.addEditBitmap(image);
            boardView.setCenterXY(dx, dy);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }
}
