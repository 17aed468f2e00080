/*
 * Starts the sketch screens and holds the module's settings in a singleton. init must run first:
 * it stores the context, the background cache path and the pad flag, sets up ReportUtils with the
 * callback, and turns logging on or off. Each go… method builds an Intent for SketchActivity2
 * whose "activity" extra picks the screen, adds the paths and names, and starts it for a result.
 * Results come back to the calling Activity under REQUEST_CODE_SAVE or under the code the caller
 * passes.
 */
package cn.melberix.android.sketch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.ReportUtils;

public class MelberixSketch {
    /**
     * Stays false until init runs.
     */
    public boolean isPad = false;
    /**
     * Holds the context given to init for as long as the singleton lives, which is why the holder
     * suppresses the StaticFieldLeak lint check.
     */
    private Context applicationContext;
    /**
     * Static, so it is shared by all callers; it stays null until init sets it.
     */
    public static String mBgCachePath;

    public static int ORIENTATION_PORTRAIT = 1;
    /**
     * Has no initialiser, so it is 0, while ORIENTATION_PORTRAIT is 1; both are non-final and can
     * be reassigned.
     */
    public static int ORIENTATION_LANDSCAPE;

    public static MelberixSketch instance() {
        return SingletonHolder.instance;
    }

    /**
     * Overwrites every earlier value on each call; the ReportUtils and LogUtils setup runs after
     * the fields are assigned.
     */
    public void init(Context context, boolean isDebug, String bgCachePath, boolean isPad, ReportUtils.ReportCallBack callBack) {
        applicationContext = context;
        mBgCachePath = bgCachePath;
        this.isPad = isPad;
        ReportUtils.getInstance().init(callBack);
        LogUtils.setIsShowLog(isDebug);
    }

    private static class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        final static MelberixSketch instance = new MelberixSketch();
    }

    /*
     *
     * 背景画布编辑
     *
     * @param imagePath  画布所在的背景图
     * @param relCode  请求码
     *
     */
    public void goBitmapBackgroundEditActivity(Activity context, String imagePath, String savePath, int relCode) {
        // Uses the same "activity" value 3 as goBitmapBackgroundActivity; the extra
        // isBackGroundEdit set to true is what tells the two apart, and the caller chooses the
        // request code here.
        Intent intent = new Intent(context, SketchActivity2.class);
        intent.putExtra("activity", 3);
        intent.putExtra("isBackGroundEdit", true);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("savePath", savePath);
        context.startActivityForResult(intent, relCode);
    }

    /*
     *
     * 本地图片 背景画布绘制模块
     *
     * @param imagePath  画布所在的图片
     *
     */
    public void goBitmapBackgroundActivity(Activity context, String imagePath, String savePath) {
        Intent intent = new Intent(context, SketchActivity2.class);
        intent.putExtra("activity", 3);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("savePath", savePath);
        context.startActivityForResult(intent, Constants.REQUEST_CODE_SAVE);
    }

    /*
     *
     * 空白画布背景绘制模块
     *
     * @param savePath  保存路径
     *
     */
    public void goCanvasBackgroundActivity(Activity context, String savePath) {
        // Value 2 is a blank background canvas, so no imagePath is sent, only where to save.
        Intent intent = new Intent(context, SketchActivity2.class);
        intent.putExtra("activity", 2);
        intent.putExtra("savePath", savePath);
        context.startActivityForResult(intent, Constants.REQUEST_CODE_SAVE);
    }


    /*
     *
     * 本地图片 角色绘制模块
     *
     * @param imagePath  画布所在的背景图
     * @param bgPath  图片蒙板的背景图
     * @param roleName  角色名称
     */
    public void goBitmapActorActivity(Activity context, String imagePath, String bgPath, String roleName, String savePath) {
        Intent intent = new Intent(context, SketchActivity2.class);
        // Value 1 draws a role on a local image; bgPath is the mask background and roleName names
        // the role.
        intent.putExtra("activity", 1);
        intent.putExtra("savePath", savePath);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("bgPath", bgPath);
        intent.putExtra("roleName", roleName);
        context.startActivityForResult(intent, Constants.REQUEST_CODE_SAVE);
    }

    /*
     *
     * 画布角色绘制模块
     *
     * @param bgPath  图片蒙板的背景图
     * @param roleName  角色名称
     */

    public void goCanvasActorActivity(Activity context, String bgPath, String savePath, String roleName) {
        Intent intent = new Intent(context, SketchActivity2.class);
        // Value 0 is the blank-canvas role screen; goCanvasActorEditActivity sends the same value
        // and adds materialUrl and a caller-chosen request code.
        intent.putExtra("activity", 0);
        intent.putExtra("savePath", savePath);
        intent.putExtra("bgPath", bgPath);
        intent.putExtra("roleName", roleName);
        context.startActivityForResult(intent, Constants.REQUEST_CODE_SAVE);
    }

    /*
     *
     * 画布角色 编辑页面
     *
     * @param bgPath  图片蒙板的背景图
     * @param value  角色名称
     * @param materialUrl  材质图片的路径
     * @param savePath  保存路径
     */
    public void goCanvasActorEditActivity(Activity context, String bgPath, String savePath, String value, String materialUrl, int requestCode) {
        Intent intent = new Intent(context, SketchActivity2.class);
        intent.putExtra("activity", 0);
        intent.putExtra("savePath", savePath);
        intent.putExtra("bgPath", bgPath);
        intent.putExtra("roleName", value);
        intent.putExtra("materialUrl", materialUrl);
        context.startActivityForResult(intent, requestCode);
    }


    /*
     *
     * 画布中心编辑模块
     *
     * @param imagePath  画布所在的原始路径
     * @param centerDx  中心点的x坐标
     * @param centerDy  中心点的y坐标
     */
    public void goCenterEditActivity(Activity context, String imagePath, float centerDx, float centerDy) {
        Intent intent = new Intent(context, SketchActivity2.class);
        // Sends screen id 26 with the centre point as float extras; no savePath is sent, unlike
        // the other launchers.
        intent.putExtra("activity", Constants.ACTIVITY_CENTER_EDIT_SKETCH);
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("centerDx", centerDx);
        intent.putExtra("centerDy", centerDy);
        context.startActivityForResult(intent, Constants.REQUEST_CODE_SAVE);
    }
}
