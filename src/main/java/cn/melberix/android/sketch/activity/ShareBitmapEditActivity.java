/*
 * Hosts a landscape-locked editor for sharing an image: it loads a picture from a file path or
 * from the app's assets into a ShareEditView, positions the controls around a frame, and on
 * confirm writes the edited bitmap to a target path. onCreate runs initData, which reads the
 * intent extras and display size, before initView, which builds the layout and uses those values.
 * A one-shot global-layout callback swaps the display size for the view's measured size,
 * recomputes the frame rectangle and sizes the buttons from it. Saving takes the inherited
 * permission flow, then saveAsFile, which returns the view's edit info as the activity result.
 */
package cn.melberix.android.sketch.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

public class ShareBitmapEditActivity extends BaseActivity {

    /**
     * Both storage permissions must be granted before saveBitmap writes the file.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ShareEditView shareEditView;
    private ImageView btnBack;
    private ImageView btnSure;
    private RectF outEdgeRect;
    private String imagePath;
    private String fileName;
    /**
     * Filled from display metrics in initData, then replaced by the editor view's measured size
     * once layout runs; the sample-size math and frame geometry read whichever value is current.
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
     * Decodes the file in two passes: a bounds-only pass for the pixel size, then a real decode
     * with a whole-number sample size. This keeps the bitmap near the current screen size. A
     * missing file, an undecodable image or an IOException shows an error toast and closes the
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
                // Integer division picks the larger ratio. A 4000x3000 image on a 1920x1080 screen
                // gives max(2, 2) = 2, so it decodes at roughly 2000x1500. An image smaller than
                // the screen gives 0, which the decoder treats as 1.
                int scale = Math.max(width / screenWitdh, height / screenHeight);
                //压缩原图请求剪裁的大小
                BitmapFactory.Options opts2 = new BitmapFactory.Options();
                opts2.inSampleSize = scale;
                InputStream is2 = new FileInputStream(imagePath);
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
     * Unlike the file path, assets are decoded at full size with no sampling.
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
     * The zoom and offset extras default to 1 and 0, so an intent without them starts the editor
     * untransformed.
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
     * Builds the frame rectangle from the current size fields: its width is 60.4% of the height,
     * centred horizontally, and its height is 94.2% of that width, centred vertically. At
     * 1920x1080: width 652.32, left 633.84, right 1286.16, height 614.49, top 232.76, bottom
     * 847.24.
     */
    private void initLocation() {
        outEdgeRect = new RectF();
        float gmWidth = 0.604f * screenHeight;
        float outWidth = gmWidth + (screenWitdh - gmWidth) / 2;
        float outHeight = 0.942f * gmWidth;
        outEdgeRect.left = outWidth - gmWidth;
        outEdgeRect.right = outWidth;
        outEdgeRect.top = (screenHeight - outHeight) / 2;
        outEdgeRect.bottom = outEdgeRect.top + outHeight;
    }

    private void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_share_bitmap_edit);
        shareEditView = findViewById(R.id.share_edit_view);
        btnBack = findViewById(R.id.btn_share_edit_back);
        btnSure = findViewById(R.id.btn_share_edit_sure);
        rlBack = findViewById(R.id.rl_share_edit_back);
        rootView = findViewById(R.id.rootview);
        tvDes = findViewById(R.id.tv_des);
        tvDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        shareEditView.initOffsetAndScale(offsetX, offsetY, zoomScale);
        // Runs after the view is measured, so getWidth and getHeight are real. It removes itself
        // at the end, so the sizing runs once.
        shareEditView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWitdh = shareEditView.getWidth();
                screenHeight = shareEditView.getHeight();
                // Must run before the margins below, which read outEdgeRect.
                initLocation();
                RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) rlBack.getLayoutParams();
                RelativeLayout.LayoutParams saveParam = (RelativeLayout.LayoutParams) btnSure.getLayoutParams();
                RelativeLayout.LayoutParams tvDesParams = (RelativeLayout.LayoutParams) tvDes.getLayoutParams();
                // Puts the description 10% of the height above the frame: at height 1080 the top
                // margin is 232.76 - 108, truncated to 124.
                tvDesParams.setMargins(0, (int) (outEdgeRect.top - screenHeight * 0.10f), 0, 0);
                tvDes.setLayoutParams(tvDesParams);
                // Integer math from the height. At 1080 the confirm button is 138 px and the back
                // area 69 px. The confirm button's left margin, 960 - 69 = 891, centres it, and
                // its top sits 10 px above the frame's bottom edge.
                saveParam.width = screenHeight * 16 / 125;
                saveParam.height = screenHeight * 16 / 125;
                backParam.width = screenHeight * 8 / 125;
                backParam.height = screenHeight * 8 / 125;
                saveParam.setMargins(screenWitdh / 2 - screenHeight * 8 / 125, (int) (outEdgeRect.bottom - 10), 0, 0);
                backParam.setMargins(screenHeight * 4 / 125, screenHeight * 16 / 375, 0, 0);
                rlBack.setLayoutParams(backParam);
                btnSure.setLayoutParams(saveParam);
                shareEditView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        // Passes 0 where the portrait activity passes Configuration.ORIENTATION_PORTRAIT.
        shareEditView.setOrientation(0);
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
        // A path starting with "asset" is read from assets after stripping "asset:/", so
        // "asset:/img/a.png" opens "img/a.png". Any other non-empty path is treated as a file, and
        // an empty or missing extra shows a toast and finishes.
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
     * Writes mCacheBitmap to the savePath extra, replacing any existing file. On success it sets
     * RESULT_OK with the view's edit info under "resultInfo", recycles the bitmap and finishes. An
     * empty target only shows a toast and leaves the editor open. Any exception, including the
     * NullPointerException from a path with no parent directory, shows the save-failed toast and
     * closes the stream.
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
            // Names ending in .webp or .png are written as WEBP, and every other name as JPEG,
            // both at quality 100.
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
     * Hands request code 100 and a listener to the inherited requestPermission. On success the
     * composed bitmap is captured first. It is saved only if both permissions are already held;
     * otherwise the system dialog is shown with request code 1.
     */
    private void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                mCacheBitmap = shareEditView.getFinalBackGroundBitmap();
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    ActivityCompat.requestPermissions(ShareBitmapEditActivity.this, permissions, 1);
                }
            }

            @Override
            public void permissionFail() {
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. Otherwise it stops at
     * the first permission not granted, and an empty array yields true.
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
     * Every exit path, including the error toasts during loading, gets the fade transition.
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
        // Lets the editor view release its resources before the activity is torn down.
        shareEditView.onDestroy();
        super.onDestroy();
    }
}
