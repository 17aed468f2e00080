/*
 * Runs a full-screen sketch editor for four modes chosen by an intent number, loads the
 * background, source or material bitmaps that mode needs from assets, files or a Base64 cache, and
 * hands them to the SketchViewV5 after setup returns. Touches are dropped until the notch callback
 * has built the views, and whenever rejectTouchEvent(true) is set. Done either checks storage
 * permission, takes the mode's rendered bitmap from the sketch view, writes it to the intent's
 * save path and returns a ResultInfo, or just leaves. Close and back ask for confirmation only
 * when the canvas was modified. Leaving through out() restores the display density captured at
 * creation.
 */
package cn.melberix.android.sketch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.activity.BaseActivity;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.notchlib.NotchScreenManager;
import cn.melberix.android.sketch.utils.AnimationUtil;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.ReportUtils;
import cn.melberix.android.sketch.utils.ToastUtils;
import cn.melberix.android.sketch.utils.UiUtil;
import cn.melberix.android.sketch.view.CircleColorView;
import cn.melberix.android.sketch.view.SketchViewV5;
import cn.melberix.android.sketch.view.VerticalSeekBar;
import cn.melberix.android.sketch.view.dialog.QuiteSketchDialog;
import cn.melberix.android.sketch.view.menu.ColorMenu;
import cn.melberix.android.sketch.view.menu.MirrorMenu;
import cn.melberix.android.sketch.view.menu.OperateMenu;
import cn.melberix.android.sketch.view.menu.ScrawlMenu;
import cn.melberix.android.sketch.view.menu.ToolsMenu;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.xpopup.XPopup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Listens to its own close and done buttons, and to paint changes from the sketch view so it can
 * move those buttons aside while a mode-1 paint is active.
 */
public class SketchActivity2 extends BaseActivity implements View.OnClickListener, ChangePaintListener {
    private static final String TAG = SketchActivity2.class.getSimpleName();

    private int screenHeight;
    private float unitSize;
    private SketchViewV5 sv5;
    private View rootview;
    private View iv_close;
    private View iv_done;
    /**
     * Set only after the notch callback has run initView; until then dispatchTouchEvent drops
     * every touch, so no listener sees unbound views.
     */
    private boolean hasInit;
    /**
     * True when the caller asked to edit an existing background in mode 3; it decides whether the
     * first tool opens automatically, what sv5.bindType receives and whether saving must build a
     * bitmap.
     */
    private boolean isBackGroundEdit = false;
    private CircleColorView ccv_preview;
    private ViewGroup.LayoutParams previewLayoutParams;
    /**
     * Storage permissions asked for before the result file is written, and checked again by
     * checkMorePermission.
     */
    public String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private ToastUtils toastUtils;
    /**
     * onCreate overwrites this from the "activity" extra, which gives 0 when the extra is absent,
     * not 3.
     */
    private int type = 3;//默认是背景素材
    /**
     * Density and dpi captured before UiUtil.setAutoSize runs, so out() can write the originals
     * back; they are also kept across recreation through the saved-state bundle.
     */
    private float initDensity;
    private int initDensityDpi;
    /**
     * Loaded in initView and passed to sv5 in the posted runnable, after which the background and
     * source references here are cleared.
     */
    private Bitmap srcBitmap = null;
    private Bitmap bgBitmap = null;
    private Bitmap materialBitmap = null;
    private boolean reject;
    private String roleName;
    private MirrorMenu mirrorMenu;
    private OperateMenu operate_menu;
    private ScrawlMenu scrawlMenu;
    private ColorMenu colorMenu;
    private ToolsMenu tool_left;
    /**
     * Output path from the "savePath" extra; its ending picks WebP or JPEG, and its parent
     * directory is created on save.
     */
    private String fileName;

    /**
     * Right edge of the first notch rectangle, used as left padding of the decor view and as toast
     * offset; it is static and reset to 0 on each notch callback.
     */
    public static int NOTCHMARGIN;
    private boolean hasNotch;
    /**
     * Bitmap rendered for saving; saveAsFile recycles it right after encoding, so it is only
     * usable between the permission callback and that encode.
     */
    private Bitmap mCacheBitmap;

    /**
     * Returning false without calling super keeps the whole view tree from seeing the event, so
     * taps before setup or while rejected are dropped, not queued.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasInit && !reject) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Public switch to block or restore all touch input on this screen; the flag stays until set
     * back to false.
     */
    public void rejectTouchEvent(boolean reject) {
        this.reject = reject;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so getType() already returns it during
        // base-class setup.
        Intent intent = getIntent();
        type = intent.getIntExtra("activity", 0);
        super.onCreate(savedInstanceState);
        // Captured before setAutoSize rescales the metrics; out() writes these values back.
        initDensity = getResources().getDisplayMetrics().density;
        initDensityDpi = getResources().getDisplayMetrics().densityDpi;
        UiUtil.setAutoSize(this);
        UiUtil.hideNavigationBar(this);
        setContentView(R.layout.activity_sketch2);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(attributes);
        // All view setup waits for the notch callback; hasInit is set only after initView returns,
        // which is why touches are ignored until then.
        NotchScreenManager.getInstance().getNotchInfo(this, notchScreenInfo -> {
            NOTCHMARGIN = 0;
            // A notch counts only when its rectangle list exists; an empty list keeps the margin
            // at 0 but still applies a zero left padding.
            hasNotch = notchScreenInfo.hasNotch && notchScreenInfo.notchRects != null;
            if (hasNotch) {
                if (notchScreenInfo.notchRects.size() > 0) {
                    // Only the first rectangle is used: a notch ending at x 90 pads the content 90
                    // pixels from the left edge.
                    NOTCHMARGIN = notchScreenInfo.notchRects.get(0).right;
                }
                getWindow().getDecorView().setPadding(NOTCHMARGIN, 0, 0, 0);
            }
            initView();
            hasInit = true;
        });
    }

    /**
     * Binds views, loads the bitmaps for the mode and wires listeners; a failed load can call
     * finish() inside getBitmap while the rest of this setup still runs.
     */
    private void initView() {
        sv5 = findViewById(R.id.sv5);
        sv5.bindActivity(this);
        roleName = getIntent().getStringExtra("roleName");
        fileName = getIntent().getStringExtra("savePath");
        toastUtils = new ToastUtils(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        iv_done = findViewById(R.id.iv_done);
        iv_close = findViewById(R.id.iv_close);
        scrawlMenu = findViewById(R.id.scrawlMenu);
        colorMenu = findViewById(R.id.colorMenu);
        rootview = findViewById(R.id.rootview);
        mirrorMenu = findViewById(R.id.mirrorMenu);
        tool_left = findViewById(R.id.tool_left);
        operate_menu = findViewById(R.id.operate_menu);
        iv_done.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Mode 3 loads only the image to edit, modes 1 and 0 try the Base64 background cache first
        // and fall back to the "bgPath" extra, and mode 2 loads nothing, so sv5 receives only
        // nulls.
        switch (type) {
            case 3://背景素材
                isBackGroundEdit = getIntent().getBooleanExtra("isBackGroundEdit", false);
                tool_left.setAutoShowFirst(isBackGroundEdit);
                srcBitmap = getBitmap(getIntent().getStringExtra("imagePath"), false);
                mirrorMenu.bindSkectroller(sv5);
                break;
            case 1://角色素材
                bgBitmap = getBgCacheBitmap();
                if (bgBitmap == null) {
                    bgBitmap = getBitmap(getIntent().getStringExtra("bgPath"), false);
                }
                // Only the mode-1 source image is scaled down to fit within 1124 by 1800.
                srcBitmap = getBitmap(getIntent().getStringExtra("imagePath"), true);
                break;
            case 0://角色
                bgBitmap = getBgCacheBitmap();
                if (bgBitmap == null) {
                    bgBitmap = getBitmap(getIntent().getStringExtra("bgPath"), false);
                }
                // In mode 0 no failed load closes the screen, because getBitmap skips its error
                // path for that mode; whether this is null also tells tool_left if a material
                // exists.
                materialBitmap = getBitmap(getIntent().getStringExtra("materialUrl"), false);
                break;
            case 2://背景画板
            default:
                break;
        }
        // Binding is posted to the main thread queue so it runs after this setup returns; every
        // bitmap field it reads has been set by then.
        operate_menu.post(new Runnable() {
            @Override
            public void run() {
                operate_menu.bindSkectroller(sv5, type);
                colorMenu.bindCanvas(sv5);
                scrawlMenu.bindSkectroller(sv5);
                tool_left.init(sv5, type, scrawlMenu, materialBitmap != null);
                // The second argument is true only in mode 3 when not editing an existing
                // background.
                sv5.bindType(type, !isBackGroundEdit && type == 3, bgBitmap, srcBitmap, materialBitmap);
                // Once sv5 has received them, the activity drops its own references to the
                // background and source.
                bgBitmap = null;
                srcBitmap = null;
            }
        });
        unitSize = screenHeight / 375f;
        ccv_preview = findViewById(R.id.ccv_preview);
        ccv_preview.setAutoDismiss();
        previewLayoutParams = ccv_preview.getLayoutParams();
        operate_menu.addOnSlideChangeListener(new VerticalSeekBar.SlideChangeListener() {
            @Override
            protected void onProgress(VerticalSeekBar vsb, int progress) {
                super.onProgress(vsb, progress);
                if (progress < 4) {
                    progress = 4;
                }
                if (sv5.getCurIPaint() == null) {
                    return;
                }
                int width = (int) (sv5.getScaledSize(progress) + sv5.getUnScaledSize(2) + 0.5f);
                previewLayoutParams.height = width;
                previewLayoutParams.width = width;
                ccv_preview.setLayoutParams(previewLayoutParams);
                // Mode 0 previews the paint's own color, mode 8 previews white, and any other mode
                // keeps 0, which is fully transparent.
                int color = 0;
                switch (sv5.getCurIPaint().getMode()) {
                    case 0:
                        color = sv5.getCurPaint().getColor();
                        break;
                    case 8:
                        color = Color.WHITE;
                        break;
                }
                ccv_preview.setColor(color);
            }
        });
        sv5.addChangePaintListener(SketchActivity2.this);
        // Keeps the corner buttons in step with the sketch view: in cut mode close turns invisible
        // and done is animated by the cut flag; in color-pick mode both animate by the pick flag,
        // close sliding by the left toolbar's width.
        sv5.addCanvasVariableWather(new CanvasVariableWather() {
            @Override
            public void cutBitmapModelChanged(boolean isCutModel) {
                super.cutBitmapModelChanged(isCutModel);
                AnimationUtil.animScaleAlpha(isCutModel, iv_done, 0.8f, isCutModel);
                iv_close.setVisibility(isCutModel ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void pickColorModelChanged(boolean isPickImageColorModel) {
                super.pickColorModelChanged(isPickImageColorModel);
                AnimationUtil.animAlpha(iv_done, isPickImageColorModel);
                AnimationUtil.animHorAndAlpha(isPickImageColorModel, iv_close, tool_left.getWidth());
            }
        });
    }

    /**
     * Fast repeat taps are dropped but still passed to the click tracker, so each path ends with
     * the same tracking call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //避免快速点击
        if (UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_done) {
            sendReport("保存");
            // Renders and saves only when the sketch view says a bitmap must be created; otherwise
            // it leaves without setting a result.
            if (sv5.needCreateBitmap(isBackGroundEdit)) {
                saveBitmap();
            } else {
                out();
            }
        } else if (id == R.id.iv_close) {
            quite();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        quite();
    }

    /**
     * Both the close button and back come here; the cancel event is logged first, and an
     * unmodified canvas leaves at once without the dialog.
     */
    private void quite() {
        sendReport("取消");
        if (sv5.hasModify()) {
            new XPopup.Builder(this).asCustom(new QuiteSketchDialog(this)).show();
        } else {
            out();
        }
    }

    /**
     * Returns true below API 23; otherwise false as soon as any listed permission is not granted,
     * and true for an empty array.
     */
    protected boolean checkMorePermission(String[] permissions) {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        //检查是否有危险权限没申请
        boolean hasDangerous = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                hasDangerous = true;
                break;
            }
        }
        return !hasDangerous;
    }


    /**
     * Asks for permission through the base class with code 100, then takes the bitmap for the
     * mode: modes 0 and 1 use getCanvasActor, mode 2 getCanvasBackGround, mode 3
     * getBitmapBackGround.
     */
    public void saveBitmap() {
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                switch (type) {
                    case 0://角色
                    case 1://角色素材
                        mCacheBitmap = sv5.getCanvasActor();
                        break;
                    case 2://背景画板
                        mCacheBitmap = sv5.getCanvasBackGround();
                        break;
                    case 3://背景素材
                        mCacheBitmap = sv5.getBitmapBackGround();
                        break;
                }
                // A null bitmap from the sketch view stops the save with a toast and keeps the
                // screen open.
                if (mCacheBitmap == null) {
                    showToast("角色造型不能为空");
                    return;
                }
                if (checkMorePermission(permissions)) {
                    saveAsFile();
                } else {
                    // If the second check fails, the system permission dialog opens with request
                    // code 1 instead of writing.
                    ActivityCompat.requestPermissions(SketchActivity2.this, permissions, 1);
                }
            }

            @Override
            public void permissionFail() {
                toastUtils.showNoPermisson();
            }
        }, permissions);
    }

    /**
     * Encodes mCacheBitmap in memory first, writes the bytes through a FileChannel, then returns a
     * ResultInfo with the role name and the "savePath" extra before leaving.
     */
    private void saveAsFile() {
        if (TextUtils.isEmpty(fileName)) {
            toastUtils.showCenterShortToast("请传入目标目录");
            return;
        }
        File file = new File(fileName);
        // Creates the parent directory if absent and deletes any old file, so the write starts
        // from a fresh file.
        File file1 = new File(file.getParent());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // Bitmaps over 100 KB (102400 bytes as BitmapUtil measures) are encoded at quality 80,
        // smaller ones at 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //保存的图片是否需要压缩
        boolean needCompress = BitmapUtil.getBitmapSize(mCacheBitmap) > 100 * 1024;
        boolean result;
        // Names ending in .webp or .png both get WebP output, which keeps transparency; any other
        // name is written as JPEG.
        if (fileName.endsWith(".webp") || fileName.endsWith(".png")) {
            result = mCacheBitmap.compress(Bitmap.CompressFormat.WEBP, needCompress ? 80 : 100, baos);
        } else {
            result = mCacheBitmap.compress(Bitmap.CompressFormat.JPEG, needCompress ? 80 : 100, baos);
        }
        // Recycled right after encoding, even when encoding failed, so a later save renders a new
        // bitmap through saveBitmap.
        if (!mCacheBitmap.isRecycled()) {
            mCacheBitmap.recycle();
        }
        if (!result) {
            toastUtils.showCenterShortToast(getResources().getString(R.string.sketch_save_fail));
            return;
        }
        FileChannel channel = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            channel = fos.getChannel();
            byte[] bytes = baos.toByteArray();
            channel.write(ByteBuffer.wrap(bytes));
            channel.close();
            baos.close();
            Intent intent = new Intent();
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setResultCode(ResultInfo.RESULT_CODE_SUCCESS);
            resultInfo.setFilePath(fileName);
            if (TextUtils.isEmpty(roleName)) {
                // An empty role name is replaced by a fixed new-role label before it is returned.
                roleName = "新角色";
            }
            resultInfo.setRoleName(roleName);
            resultInfo.setFilePath(getIntent().getStringExtra("savePath"));
            intent.putExtra("resultInfo", resultInfo);
            setResult(RESULT_OK, intent);
            out();
        } catch (Exception e) {
            close(baos, channel);
            toastUtils.showCenterShortToast(getResources().getString(R.string.sketch_save_fail));
            e.printStackTrace();
        }
    }

    /**
     * Null-tolerant cleanup for the error path of saveAsFile; IO errors while closing are only
     * printed.
     */
    private void close(ByteArrayOutputStream baos, FileChannel channel) {
        try {
            if (baos != null) {
                baos.close();
            }
            if (channel != null) {
                channel.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the sketch view release its resources after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sv5.destroy();
    }

    /**
     * When the cut screen returns with code 1235, the bitmap stored under "TRIMMED_BITMAP"
     * replaces the source; cut mode is switched off for every result code of this request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CUT_BITMAP) {
            if (resultCode == 1235) {
                Bitmap bitmap = EditorBitmapCache.getInstance().get("TRIMMED_BITMAP");
                sv5.refreshSrcBitmap(bitmap);
            }
            sv5.setCutBitmapModel(false, null);
        }
    }

    @Override
    public void changePaint(IPaint paint) {
        if (paint == null) {
            showCloseAndDone();
        } else if (paint.getMode() == 1) {
            hideCloseAndDone();
        }
    }

    /**
     * The translation checks skip repeat moves: close slides only if it is not already off to the
     * left, and done moves by the negated color-menu offset only while its vertical translation is
     * not negative.
     */
    private void hideCloseAndDone() {
        if (iv_close.getTranslationX() >= 0) {
            AnimationUtil.animHorAndAlpha(true, iv_close, tool_left.getWidth());
        }
        if (iv_done.getTranslationY() >= 0) {
            AnimationUtil.animVer(iv_done, -colorMenu.getTranslationY());
        }
    }


    /**
     * Undoes hideCloseAndDone: close returns only if it is off to the left, and done returns only
     * if it sits exactly at the offset the hide step used.
     */
    private void showCloseAndDone() {
        if (iv_close.getTranslationX() < 0) {
            AnimationUtil.animHorAndAlpha(false, iv_close, tool_left.getWidth());
        }
        if (iv_done.getTranslationY() == -colorMenu.getTranslationY()) {
            AnimationUtil.animVer(iv_done, colorMenu.getTranslationY());
        }
    }

    /**
     * Reads the whole cache file as text, joining lines without separators, and Base64-decodes the
     * piece after the first comma into a bitmap; no path, no comma or any error gives null, so
     * callers fall back to "bgPath".
     */
    private Bitmap getBgCacheBitmap() {
        String bgCachePath = MelberixSketch.mBgCachePath;
        if (TextUtils.isEmpty(bgCachePath)) {
            return null;
        }
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(bgCachePath);//创建文件流从本地读取文件
            br = new BufferedReader(new InputStreamReader(fis));
            StringBuilder text = new StringBuilder();
            String temp;
            while ((temp = br.readLine()) != null) {
                text.append(temp);
            }
            br.close();
            // For text "prefix,payload" the split has two parts and part 1 is decoded; text
            // without a comma gives one part and null.
            String[] split = text.toString().split(",");
            if (split.length < 2) {
                return null;
            }
            text = new StringBuilder(split[1]);
            byte[] decode = Base64.decode(text.toString(), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    private Bitmap getBitmap(String path, boolean limitSize) {
        Bitmap bitmap = null;
        if (path != null && !TextUtils.isEmpty(path)) {
            path = path.replace("file://", "");
            if (path.startsWith("/android_asset/")) {
                bitmap = initAssetImg(path.replace("/android_asset/", ""));
            } else {
                bitmap = initFileImg(path, limitSize);
            }
            if (bitmap == null && type != 0) {
                toastUtils.showCenterShortToast("请传入正确的图片目录");
                finish();
            }
        }
        return bitmap;
    }

    /**
     * Opens the asset by its path relative to the assets root; an open error is printed and gives
     * null, as does a stream BitmapFactory cannot decode.
     */
    private Bitmap initAssetImg(String path) {
        AssetManager am = getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = am.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Decodes in two passes, bounds first and then pixels; with limitSize, a result wider than
     * 1124 or taller than 1800 is redrawn to fit, keeping its aspect.
     */
    private Bitmap initFileImg(String path, boolean limitSize) {
        File file = new File(path);
        Bitmap bitmap = null;
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                BitmapFactory.Options bitmapFactory = new BitmapFactory.Options();
                bitmapFactory.inJustDecodeBounds = true;
                fileInputStream = new FileInputStream(path);
                //初始化bitmapFactory，不拉去具体的图片，只拿到图片宽高，不占用内存
                BitmapFactory.decodeStream(fileInputStream, null, bitmapFactory);
                fileInputStream.close();
                //拿到图片宽高，宽高为0时直接返回
                int width = bitmapFactory.outWidth;
                int height = bitmapFactory.outHeight;
                // The bounds pass allocates no pixels, so this rejects images reported as 0 wide
                // or high before any memory is spent.
                if (width == 0 || height == 0) {
                    return null;
                }

                // A fresh stream is opened because the bounds pass consumed the previous one.
                fileInputStream = new FileInputStream(path);
                bitmapFactory.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(fileInputStream, null, bitmapFactory);
                if (bitmap != null && limitSize) {//限定图片尺寸
                    //图片宽高需要控制在1124*1800以内
                    if (width > 1124 || height > 1800) {
                        float aspect = 1f * width / height;
                        int w;
                        int h;
                        // Aspects above 1124:1800 (about 0.624) are bound by width, others by
                        // height: 2248x1800 becomes 1124x900, and 1000x3600 becomes 500x1800.
                        if (aspect > (1124f / 1800)) {
                            w = 1124;
                            h = (int) (height * (1124f / width));
                        } else {
                            h = 1800;
                            w = (int) (width * (1800f / height));
                        }
                        // Paths ending in .jpg use RGB_565, with no alpha and half the bytes per
                        // pixel; other files keep ARGB_8888.
                        final Bitmap temp = Bitmap.createBitmap(w, h, path.endsWith(".jpg") ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
                        Canvas cas = new Canvas(temp);
                        // A null source rectangle scales the whole source into the target; the
                        // original is then recycled and replaced.
                        cas.drawBitmap(bitmap, null, new RectF(0, 0, w, h), null);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = temp;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }


    /**
     * With a notch, the toast sits at the bottom, shifted right by two thirds of the margin and
     * raised by the full margin, e.g. 90 gives offsets 60 and 90.
     */
    public void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        if (NOTCHMARGIN != 0) {
            toast.setGravity(Gravity.BOTTOM, NOTCHMARGIN * 2 / 3, NOTCHMARGIN);
        }
        toast.show();
    }

    public View getRootview() {
        return rootview;
    }

    /**
     * onCreate reads the density again on recreation, which may differ; this later callback
     * replaces it with the saved originals so out() resets correctly.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initDensity = savedInstanceState.getFloat("initDensity");
        initDensityDpi = savedInstanceState.getInt("initDensityDpi");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("initDensity", initDensity);
        outState.putInt("initDensityDpi", initDensityDpi);
    }

    /**
     * The persistable variant writes the same two keys into the regular bundle only.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistentState) {
        super.onSaveInstanceState(bundle, persistentState);
        bundle.putFloat("initDensity", initDensity);
        bundle.putInt("initDensityDpi", initDensityDpi);
    }

    /**
     * Exit used by the done and cancel paths: density goes back to the captured values before the
     * screen finishes.
     */
    public void out() {
        UiUtil.setDensity(this, initDensity, initDensityDpi, 0);
        finish();
    }

    public int getType() {
        return type;
    }

    /**
     * Maps the mode to a session and a view-name prefix and logs prefix plus tag, e.g. mode 2 with
     * tag "保存" logs "背景画板-保存"; unknown modes report as mode 0.
     */
    public void sendReport(String tag, String... custom) {
        String session;
        String viewName;
        switch (type) {
            case 0:
                session = "角色-画板";
                viewName = "角色画板-";
                break;
            case 1:
                session = "上传角色素材";
                viewName = "角色素材-";
                break;
            case 2:
                session = "背景-画板";
                viewName = "背景画板-";
                break;
            case 3:
                session = "上传背景素材";
                viewName = "背景素材-";
                break;
            default:
                session = "角色-画板";
                viewName = "角色画板-";
                break;
        }
        ReportUtils.getInstance().sendEventLog(session, viewName + tag, custom);
    }

    /**
     * Page name for the current mode; unknown modes are named like mode 0, matching sendReport.
     */
    public String getViewName() {
        switch (type) {
            case 0:
                return "角色画板";
            case 1:
                return "上传角色素材编辑页面";
            case 2:
                return "背景画板";
            case 3:
                return "上传背景素材编辑页面";
            default:
                return "角色画板";
        }
    }
}
