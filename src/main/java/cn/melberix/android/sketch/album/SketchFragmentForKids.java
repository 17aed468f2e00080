/*
 * Shows a chosen photo in a sketch view and lets the user close it, crop it or save it.
 * onActivityCreated reads the photo and actor flag from the arguments and picks type 0 for actor
 * images or 3 otherwise. initView then loads the bitmap from assets or a file, downscaling it when
 * needed, and binds it to the sketch view. The confirm button checks permissions, takes either the
 * view's background bitmap or a copy of the source, and saveAsFile encodes it into the cache
 * directory and reports the path. The static isSaving flag blocks repeat saves until that work
 * ends, while close and crop taps go to the OnSketchClick listener.
 */
package cn.melberix.android.sketch.album;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.activity.BaseFragment;
import cn.melberix.android.sketch.album.entity.Photo;
import cn.melberix.android.sketch.listener.PermissionListener;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.view.SketchViewForKids;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yl.lib.privacy_proxy.PrivacyPermissionProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class SketchFragmentForKids extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SketchFragmentForKids";

    public View rootView;

    /**
     * Set from the arguments; true selects type 0, shows the crop button and makes file images
     * downscale to fit a 774x774 box.
     */
    public boolean isActor;

    public Photo photo;

    private SketchViewForKids sv5;

    private OnSketchClick onClick;

    public View iv_cut;

    /**
     * Bitmap picked for the latest save: the sketch view's background for type 3 or a copy of
     * srcBitmap for type 0; saveAsFile recycles it after encoding.
     */
    public Bitmap mCacheBitmap;

    /**
     * Static, so every instance shares it: set in onClick before a save starts and cleared on
     * permission failure, on an empty bitmap, on a failed compress and in saveAsFile's finally, so
     * confirm taps in between are ignored.
     */
    public static boolean isSaving = false;

    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Only ever 0 or 3; it is passed to bindType, decides which bitmap saveBitmap takes, and
     * decides whether the mask shows.
     */
    private int type = 3;
    private Bitmap srcBitmap = null;
    /**
     * Read by getCutoutBitmapInfo and set only by getCutBitmap, which always makes it the full
     * bitmap rectangle with left and top at 0.
     */
    private RectF finalRectF;
    /**
     * When false, a tap on the crop button shows a toast instead of reaching the listener.
     */
    private boolean enableCut = true;

    public View sketchMask;

    /**
     * @param photo  图片
     * @param isActor 角色造型
     */
    public static SketchFragmentForKids createScaleFragment(Photo photo, boolean isActor, OnSketchClick click) {

        // The listener is kept only in the field, not in the bundle, so the saved arguments hold
        // just the photo and the flag.
        SketchFragmentForKids scaleFragment = new SketchFragmentForKids();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photo", photo);
        bundle.putBoolean("isActor", isActor);
        scaleFragment.setArguments(bundle);
        scaleFragment.setOnClickListener(click);
        return scaleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kids_scale_view, null);
        return rootView;
    }

    private Bitmap getBitmap(String path, boolean needCompress) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            String replace = path.replace("file://", "");
            if (replace.startsWith("/android_asset/")) {
                bitmap = initAssetImg(replace.replace("/android_asset/", ""));
            } else {
                bitmap = initFileImg(replace, needCompress);
            }

            if (bitmap == null) {
                Toast.makeText(getContext(), "请传入正确的图片目录", Toast.LENGTH_SHORT).show();
                return null;
            }
        }

        return bitmap;
    }

    /**
     * Fits the bitmap inside the target box, keeping its aspect ratio, drawing into a new
     * ARGB_8888 bitmap and recycling the input. Example: 2000x1000 into 774x774 has bitmap ratio 2
     * above view ratio 1, so width becomes 774 and height 1000*774/2000 = 387. A bitmap already
     * within both bounds is returned as is.
     */
    private Bitmap getCompressBitmap(Bitmap bitmap, int originWidth, int originHeight, float targetWidth, float targetHeight) {
        //图片未超出目标尺寸时不缩放
        if (!(originWidth > targetWidth) && !(originHeight > targetHeight)) {
            return bitmap;
        }

        int tempWidth = 0;
        int tempHeight = 0;

        //view宽高比
        float viewScale = targetWidth / targetHeight;

        //图片宽高比
        float bitmapScale = ((float) originWidth) / originHeight;

        if (bitmapScale > viewScale) {
            //图片更宽，按照宽的比例缩放，图片宽等于view的宽，等比例缩放高
            tempWidth = (int) targetWidth;
            tempHeight = (int) (originHeight * (targetWidth / originWidth));

        } else {
            //高或等高，按照高的比例缩放
            tempHeight = (int) targetHeight;
            tempWidth = (int) (originWidth * (targetHeight / originHeight));//对应的宽高分别乘以上面得到的比例
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(tempWidth, tempHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Paint paint = null;
        RectF rectF = new RectF(0, 0, tempWidth, tempHeight);
        canvas.drawBitmap(bitmap, null, rectF, paint);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return scaledBitmap;
    }

    /**
     * Returns srcBitmap itself, not a copy, and resets finalRectF to its full bounds;
     * getCutoutBitmapInfo depends on this call to set finalRectF before reading it.
     */
    private Bitmap getCutBitmap() {
        if (srcBitmap == null) {
            return null;
        }
        //剪切显示的图片比例
        finalRectF = new RectF();
        finalRectF.set(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        return srcBitmap;
    }

    /**
     * The path is relative to the assets root; an IOException is printed and null returned.
     */
    private Bitmap initAssetImg(String path) {
        AssetManager assets = getResources().getAssets();
        try {
            InputStream open = assets.open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(open);
            open.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the file twice: first with inJustDecodeBounds to learn the size without allocating
     * pixels, then a full decode. A missing file, a zero dimension or any exception ends in null.
     */
    private Bitmap initFileImg(String path, boolean needCompress) {

        File file = new File(path);
        if (file.exists()) {
            FileInputStream in = null;
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                //仅返回图片大小，不返回图片data
                opts.inJustDecodeBounds = true;
                in = new FileInputStream(path);
                BitmapFactory.decodeStream(in, null, opts);
                in.close();
                // Cap on the longer side when a stretched non-actor image is downscaled.
                int limit = 8192;
                int originWidth = opts.outWidth;
                int originHeight = opts.outHeight;
                float targetWidth;
                float targetHeight;

                if (originWidth == 0 || originHeight == 0) {
                    in.close();
                    return null;
                }

                //宽高比超过 4 倍时禁止裁剪
                if (originWidth / ((float) originHeight) < .25F || originWidth / ((float) originHeight) > 4f) {
                    //小于 四分之一
                    enableCut = false;
                    // Dims the crop button; iv_cut is assigned in initView before getBitmap runs,
                    // so it is set by now. For instance 1000x200 has ratio 5 and lands here, while
                    // 1000x300 at about 3.33 does not.
                    iv_cut.setAlpha(0.5f);
                    if (!isActor) {
                        // needCompress arrives as isActor, so tall or wide non-actor images always get
                        // compressed here. The longer side is capped at 8192; for example
                        // 1000x9000 becomes about 910x8192.
                        if (originHeight > limit) {
                            //高的边压缩
                            needCompress = true;
                            targetWidth = originWidth * (limit / (float) originHeight);
                            targetHeight = limit;
                        } else if (originWidth > limit) {
                            needCompress = true;
                            targetHeight = originHeight * (limit / (float) originWidth);
                            targetWidth = limit;
                        } else {
                            needCompress = true;
                            // A stretched image within 8192 on both sides is still fitted into
                            // 774x774, so its longer side ends at 774.
                            targetWidth = 774F;
                            targetHeight = 774F;
                        }
                    } else {
                        targetWidth = 774F;
                        targetHeight = 774F;
                    }
                } else {
                    // When needCompress is false, as for non-actor images inside the ratio range,
                    // these targets go unused and the full-size decode is returned.
                    targetWidth = 774F;
                    targetHeight = 774F;
                }

                //从流中解析图片信息
                in = new FileInputStream(path);
                opts.inJustDecodeBounds = false;
                // opts still carries the bounds from the first pass; only inJustDecodeBounds is
                // reset, so this decodes at full resolution before any scaling.
                Bitmap bm = BitmapFactory.decodeStream(in, null, opts);
                if (bm != null) {
                    if (needCompress) {
                        Bitmap b = getCompressBitmap(bm, originWidth, originHeight, targetWidth, targetHeight);
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        return b;
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return bm;

                } else {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come from createScaleFragment, and rootView from onCreateView is already set,
        // which initView needs.
        Bundle arguments = getArguments();
        photo = arguments.getParcelable("photo");
        isActor = arguments.getBoolean("isActor");
        type = isActor ? 0 : 3;
        initView();
    }

    private void initView() {

        sv5 = rootView.findViewById(R.id.sketch);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        rootView.findViewById(R.id.iv_sure).setOnClickListener(this);
        iv_cut = rootView.findViewById(R.id.iv_cut);
        iv_cut.setOnClickListener(this);

        sketchMask = rootView.findViewById(R.id.sketchMask);

        iv_cut.setVisibility(isActor ? View.VISIBLE : View.GONE);

        // needCompress is isActor, so actor images are fitted into 774x774, while others keep
        // their full size unless their ratio passes 4:1.
        srcBitmap = getBitmap(photo.path, isActor);

        // bindType and the mask change are deferred through post so they run on a later UI pass
        // once the view is attached; the mask shows only for type 3.
        sv5.post(new Runnable() {
            @Override
            public void run() {
                sv5.bindType(type, srcBitmap);

                if (type == 3) {
                    sketchMask.setVisibility(View.VISIBLE);
                } else {
                    sketchMask.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * 将图片保存为本地文件
     */
    public static void saveAsFile(Context context, Bitmap bm) {

        if (context == null || bm == null) {
            return;
        }


        // Named by the current time in milliseconds under cache/sketch, so each save makes a new
        // file; the path always ends in .png, which makes the check below pick WEBP.
        String path = context.getCacheDir() + "/sketch/" + System.currentTimeMillis() + ".png";
        File f = new File(path);
        // assure the dir exists
        File parentDir = new File(f.getParent());


        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        //先把之前的文件删除掉
        if (f.exists()) {
            f.delete();
        }

        FileChannel fc = null;
        //压缩质量
        int quality = 80;
        //压缩格式
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean isCompress;
        // Bitmaps that BitmapUtil reports as larger than 100*1024 = 102400 get quality 80, smaller
        // ones 100.
        boolean isBitmap = BitmapUtil.getBitmapSize(bm) > 100 * 1024;
        if (!bm.isRecycled()) {
            if (path.endsWith(".webp") || path.endsWith(".png")) {
                //webp 或 png 路径使用 WEBP 格式，否则使用 JPEG
                format = Bitmap.CompressFormat.WEBP;
            }
            quality = (isBitmap ? quality : 100);
            isCompress = bm.compress(format, quality, baos);
        } else {
            isCompress = false;
        }

        // The bitmap passed in is always recycled after compressing. For type 0 it is a copy of
        // srcBitmap, so srcBitmap stays usable.
        if (!bm.isRecycled()) {
            bm.recycle();
        }

        if (!isCompress) {
            isSaving = false;
            Log.d(TAG, "saveAsFile: " + context.getString(R.string.sketch_save_fail));
            return;
        }

        try {
            // The whole encoded buffer is written in one call, after which the path goes to
            // Setting.chooseFileListener if one is set.
            fc = new FileOutputStream(f).getChannel();
            fc.write(ByteBuffer.wrap(baos.toByteArray()));
            fc.close();
            baos.close();
            if (Setting.chooseFileListener != null) {
                Setting.chooseFileListener.onChooseFile(path);
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.sketch_save_fail), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so isSaving is cleared either way.
            close(baos, fc);
            isSaving = false;
        }
    }

    /**
     * Either argument may be null.
     */
    private static void close(ByteArrayOutputStream baos, FileChannel fc) {
        try {
            if (baos != null) {
                baos.close();
            }
            if (fc != null) {
                fc.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setOnClickListener(OnSketchClick click) {
        onClick = click;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Close and crop pass this fragment to the listener; confirm starts a save only when none
        // is running.
        int id = v.getId();
        if (id == R.id.iv_close) {
            if (onClick != null) {
                onClick.onClick(v, this);
            }

        } else if (id == R.id.iv_sure) {
            if (!isSaving) {
                isSaving = true;
                saveBitmap();
            }

        } else if (id == R.id.iv_cut) {
            // enableCut is cleared only by the aspect-ratio check in initFileImg.
            if (enableCut) {
                if (onClick != null) {
                    onClick.onClick(v, this);
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.unable_long_toast), Toast.LENGTH_SHORT).show();
            }
        }
        // Reports the tap to the tracking helper for every button, including taps that were
        // ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void saveBitmap() {
        // Request code 100 and the listener go to BaseFragment's requestPermission; the success
        // branch below checks the same permissions again before writing.
        requestPermission(100, new PermissionListener() {
            @Override
            public void permissionFail() {
                isSaving = false;
                showToast(getResources().getString(R.string.sketch_no_permission));
            }

            @Override
            public void permissionSuccess() {
                // type is set only to 0 or 3, so one of these branches always runs.
                if (type == 3) {
                    mCacheBitmap = sv5.getKidsBackGround();

                } else if (type == 0) {
                    mCacheBitmap = srcBitmap == null ? null : srcBitmap.copy(Bitmap.Config.ARGB_8888, false);

                }
                if (mCacheBitmap == null) {
                    isSaving = false;
                    showToast("角色造型不能为空");
                    return;
                }

                // If they are still missing, isSaving is cleared and the permissions are requested
                // with code 1; nothing in this branch saves.
                if (checkMorePermission(permissions)) {
                    saveAsFile(getContext(), mCacheBitmap);
                } else {
                    isSaving = false;
                    //权限申请
                    PrivacyPermissionProxy.Proxy.requestPermissions(SketchFragmentForKids.this, permissions, 1);
                }
            }
        }, permissions);

    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查多个权限
     */
    protected boolean checkMorePermission(String[] permissions) {
        // Runtime permissions start at API 23, so below it everything counts as granted. Otherwise
        // the loop stops at the first denied permission and returns false; an empty array returns
        // true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean isHasNoPermission = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                isHasNoPermission = true;
                break;
            }
        }

        return !isHasNoPermission;
    }


    /**
     * 得到裁剪图片
     */
    public CutoutBitmapInfo getCutoutBitmapInfo() {
        // Returns null when there is no source bitmap. With finalRectF at 0,0 the cut-out point is
        // the view's centre; a 1080x1920 view gives 540 and 960. The source bitmap itself is
        // stored in EditorBitmapCache under INPUT_BITMAP.
        CutoutBitmapInfo info = new CutoutBitmapInfo();
        Bitmap cutBitmap = getCutBitmap();
        if (cutBitmap == null) {
            return null;
        }
        info.setScale(1);

        info.setCutOutX(-finalRectF.left + sv5.getWidth() / 2f);
        info.setCutOutY(-finalRectF.top + sv5.getHeight() / 2f);

        EditorBitmapCache.getInstance().put("INPUT_BITMAP", cutBitmap);
        return info;
    }

    /**
     * Returns the live field, which is null if loading failed.
     */
    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }
}
