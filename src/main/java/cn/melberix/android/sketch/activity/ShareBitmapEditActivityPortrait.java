/*
 * Portrait counterpart of the share-image editor: it reads the image path, save path and initial
 * zoom and offsets from the intent, then loads the picture from assets or a file into a
 * ShareEditView. After the first layout, the frame rectangle and the button and label positions
 * are computed from the view's width rather than its height. The confirm button requests storage
 * permissions, takes the composed bitmap from the view, writes it as WEBP or JPEG, and returns the
 * view's edit info. initData must run before initView because the view setup and image sampling
 * read the fields it fills.
 */
package cn.melberix.android.sketch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.view.ShareEditView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareBitmapEditActivityPortrait extends BaseActivity {

    /**
     * Checked together by checkMorePermission before any write happens.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ShareEditView shareEditView;
    private ImageView btnBack;
    private ImageView btnSure;
    private RectF outEdgeRect;
    private String imagePath;
    private String fileName;
    /**
     * Starts as the display size and becomes the editor view's size after the first layout pass.
     */
    private int screenWitdh;
    private int screenHeight;
    private float zoomScale;
    private float offsetX;
    private float offsetY;
    private TextView tvDes;
    private RelativeLayout rlBack;
    private Bitmap mCacheBitmap;
    private RelativeLayout rootView;
    private ToastUtils toastUtils;

    /**
     * A bounds-only decode reads the pixel size without allocating pixels. A second decode then
     * samples the image down by the larger whole-number ratio to the current size. A 3000x4000
     * photo on a 1080x1920 screen gives max(2, 2) = 2. Any failure toasts and finishes the
     * activity.
     */
    private void initFileImg(String imagePath) {
        File file = new File(imagePath);
        if (!file.exists()) {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        } else {
            // 加载图片资源
            try {
                //获取原图的宽高
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                InputStream is = new FileInputStream(imagePath);
                BitmapFactory.decodeStream(is, null, opts);
                is.close();
                int width = opts.outWidth;
                int height = opts.outHeight;
                int scale = Math.max(width / screenWitdh, height / screenHeight);
                //压缩原图请求剪裁的大小
                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                opts2.inSampleSize = scale;
                final InputStream is2 = new FileInputStream(imagePath);
                Bitmap bpOri = BitmapFactory.decodeStream(is2, null, opts2);
                is2.close();
                if (bpOri == null) {
                    toastUtils.showCenterShortToast("请传入正确的图片目录");
                    finish();
                    return;
                }
                shareEditView.setBackgroundBitmap(bpOri);
            } catch (IOException e) {
                e.printStackTrace();
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
            }
        }
    }

    /**
     * Decodes the asset at full resolution. A null decode or an IOException toasts and finishes.
     */
    private void initAssetImg(String imagPath) {
        AssetManager am = getResources().getAssets();
        Bitmap image = null;
        try {
            InputStream is = am.open(imagPath);
            image = BitmapFactory.decodeStream(is);
            is.close();
            if (image == null) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
                return;
            }
            shareEditView.setBackgroundBitmap(image);
        } catch (IOException e) {
            e.printStackTrace();
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }

    /**
     * Called before setContentView, so it reads only the intent and resources, never views.
     */
    private void initData() {
        toastUtils = new ToastUtils(this);
        imagePath = getIntent().getStringExtra("imagePath");
        fileName = getIntent().getStringExtra("savePath");
        zoomScale = getIntent().getFloatExtra("zoomScale", 1.0f);
        offsetX = getIntent().getFloatExtra("offsetX", 0.0f);
        offsetY = getIntent().getFloatExtra("offsetY", 0.0f);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWitdh = dm.widthPixels;

    }

    /**
     * The frame is 72% of the width wide and centred horizontally, with height 0.942 times that
     * width, then shifted up by 6.2% of the height. At 1080x1920: left 151.2, right 928.8, height
     * 732.5, top 593.75 - 119.04 = 474.71, bottom 1207.21.
     */
    private void initLocation() {
        outEdgeRect = new RectF();
        float gmWidth = 0.72f * screenWitdh;
        float outWidth = gmWidth + (screenWitdh - gmWidth) / 2;
        float outHeight = 0.942f * gmWidth;
        outEdgeRect.left = outWidth - gmWidth;
        outEdgeRect.right = outWidth;
        outEdgeRect.top = (screenHeight - outHeight) / 2;
        outEdgeRect.bottom = outEdgeRect.top + outHeight;
        outEdgeRect.offset(0, -0.062f * screenHeight);
    }

    private void initView() {
        setContentView(R.layout.activity_share_bitmap_edit);
        shareEditView = findViewById(R.id.share_edit_view);
        btnBack = findViewById(R.id.btn_share_edit_back);
        btnSure = findViewById(R.id.btn_share_edit_sure);
        rlBack = findViewById(R.id.rl_share_edit_back);
        tvDes = findViewById(R.id.tv_des);
        rootView = findViewById(R.id.rootview);
        // Only this variant swaps the root background, which keeps the shared layout usable in
        // portrait.
        rootView.setBackgroundResource(R.mipmap.bg_share_edit_por);
        shareEditView.initOffsetAndScale(offsetX, offsetY, zoomScale);
        // Waits for measurement so the sizes are real. The listener unregisters itself after one
        // pass.
        shareEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWitdh = shareEditView.getWidth();
                screenHeight = shareEditView.getHeight();
                initLocation();
                RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) rlBack.getLayoutParams();
                RelativeLayout.LayoutParams saveParam = (RelativeLayout.LayoutParams) btnSure.getLayoutParams();
                RelativeLayout.LayoutParams tvDesParams = (RelativeLayout.LayoutParams) tvDes.getLayoutParams();
                // The label sits 6% of the height above the frame: at 1920 tall, 474.71 - 115.2
                // gives a margin of 359.
                tvDesParams.setMargins(0, (int) (outEdgeRect.top - screenHeight * 0.06f), 0, 0);
                tvDes.setLayoutParams(tvDesParams);
                // Sizes come from the width here. At 1080 wide the confirm button is 138 px and
                // centred by a left margin of 540 - 69 = 471. The back area is 69 px, offset 34 px
                // left and 46 px from the top.
                saveParam.width = screenWitdh * 16 / 125;
                saveParam.height = screenWitdh * 16 / 125;
                saveParam.setMargins(screenWitdh / 2 - screenWitdh * 8 / 125, (int) (outEdgeRect.bottom - 10), 0, 0);
                backParam.width = screenWitdh * 8 / 125;
                backParam.height = screenWitdh * 8 / 125;
                backParam.setMargins(screenWitdh * 4 / 125, screenWitdh * 16 / 375, 0, 0);
                rlBack.setLayoutParams(backParam);
                btnSure.setLayoutParams(saveParam);
                shareEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        shareEditView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                saveBitmap();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // A leading "asset" selects the asset loader with the "asset:/" prefix removed; other
        // non-empty paths go to the file loader.
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("asset")) {
                initAssetImg(imagePath.replace("asset:/", ""));
            } else {
                initFileImg(imagePath);
            }
        } else {
            toastUtils.showCenterShortToast("请传入正确的图片目录");
            finish();
        }
    }

    /**
     * Saving needs a non-empty target. Missing parent directories are created and an existing file
     * is deleted before writing. Success sets RESULT_OK with "resultInfo", recycles the bitmap and
     * closes the screen. Failure only shows a toast and keeps the editor open.
     */
    private void saveAsFile() {
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(fileName)) {
                toastUtils.showCenterShortToast("请传入目标目录");
                return;
            }
            File savePath = new File(fileName);
            File parent = new File(savePath.getParent());
            if (!parent.exists()) {
                // mkdirs creates every missing directory level.
                parent.mkdirs();
            }
            if (savePath.exists()) {
                savePath.delete();
            }
            out = new FileOutputStream(savePath);
            // Both .webp and .png targets get WEBP output at quality 100, and everything else gets
            // JPEG.
            if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
                mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            } else {
                mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
            Intent intent = new Intent();
            intent.putExtra("resultInfo", shareEditView.getShareBitmapEditInfo());
            setResult(RESULT_OK, intent);
            if (!mCacheBitmap.isRecycled()) {
                mCacheBitmap.recycle();
            }
            finish();
        } catch (Exception e) {
            toastUtils.showCenterShortToast(getResources().getString(R.string.sketch_save_fail));
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The bitmap is taken from the view before the permission check, so a denied check still
     * leaves mCacheBitmap set. The actual write waits for both permissions to be present.
     */
    private void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    ActivityCompat.requestPermissions(ShareBitmapEditActivityPortrait.this, permissions, 1);
                }
            }

            @Override
            public void permissionFail() {
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    /**
     * Returns true on pre-Marshmallow devices. Otherwise it returns false as soon as one
     * permission is not granted.
     */
    protected boolean checkMorePermission(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasAll = true;
            for (String value : permissions) {
                if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED) {
                    hasAll = false;
                    break;
                }
            }
            return hasAll;
        }
        return true;
    }

    /**
     * Applies the fade-in/fade-out transition to every close, whether success, back or error.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The view is shut down before the superclass tears the activity down.
        shareEditView.onDestroy();
        super.onDestroy();
    }
}
