/*
 * Reuses the sketch screen for editing a background image. onCreate hides the editing controls and
 * the eraser, shows the title and the flip bar, and puts the board into background mode. The two
 * loaders decode an image from the app assets or from a file path and hand it to the board. On
 * failure they show a toast and close the screen. Each flip handler calls the board's flip with
 * either a 90 degree rotation or one mirror flag, then redraws.
 */
package cn.melberix.android.sketch.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.SketchActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <p>@description :背景相关界面</p>
 */

public class BackgroundActivity extends SketchActivity {
    /**
     * Running total of clockwise turns in degrees. It grows by 90 per tap and is not wrapped at
     * 360.
     */
    private float count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_edit).setVisibility(View.GONE);
        findViewById(R.id.rl_center).setVisibility(View.GONE);
        findViewById(R.id.rootview).setBackgroundColor(getResources().getColor(R.color.sketch_sdk_background));
        findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_flip).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_eraser).setVisibility(View.GONE);
        boardView.isBackground = true;

    }


    /**
     * 初始化资源文件图片
     */
    private void initAssetImg(String img) {
        AssetManager am = getResources().getAssets();
        try {
            // The asset is decoded at full size. If the decode returns null or an IOException
            // occurs, a toast is shown and the screen closes.
            InputStream is = am.open(img);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            if (bitmap == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
            } else {
                boardView.setBackgroundBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }

    /**
     * 初始化文件图片
     */
    private void initFileImg(String img) {
        File bitmapFile = new File(img);
        // A missing file is reported the same way as an undecodable one: a toast, then the screen
        // closes.
        if (!bitmapFile.exists()) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        } else {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the image size, without pixels, so the sample size can
                // be chosen before the real decode.
                opts.inJustDecodeBounds = true;
                FileInputStream is = new FileInputStream(img);

                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int imgW = opts.outWidth;
                int imgH = opts.outHeight;
                // This uses integer division. A 3000x2000 image on a 1080x1920 screen gives max(2,
                // 1) = 2, so inSampleSize is 3, which the decoder rounds down to a power of two,
                // 2. An image no larger than the screen gets 0 + 1 = 1, which is full size.
                int scale = Math.max(imgW / screenWitdh, imgH / screenHeight);
                BitmapFactory.Options opts1 = new BitmapFactory.Options();
                opts1.inSampleSize = scale + 1;
                is = new FileInputStream(img);
                // A fresh stream is opened because the bounds pass read and closed the first one.
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts1);
                is.close();
                if (bitmap == null) {
                    toastUtils.showCenterShortToast("请传入正确的图片目录");
                    finish();
                } else {
                    boardView.setBackgroundBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
            }
        }

    }

        /**
     * 水平翻转
     *
     * @param view
     */
    public void horizontalFlip(View view) {
        // flip takes a rotation angle and two flags. Here only the first flag is set, with no
        // rotation.
        boardView.flip(0f, true, false);
        boardView.invalidate();
    }



    /**
     * 镜像翻转
     *
     * @param view
     */
    public void mirrorFlip(View view) {
        // Same call with only the second flag set.
        boardView.flip(0f, false, true);
        boardView.invalidate();
    }



    /**
     * 顺时针翻转
     *
     * @param view
     */
    public void clockwiseFlip(View view) {
        count = count + 90f;
        // Each tap passes a fixed 90 degrees. The running count is not given to the board.
        boardView.flip(90f, false, false);
        boardView.invalidate();
    }


}
