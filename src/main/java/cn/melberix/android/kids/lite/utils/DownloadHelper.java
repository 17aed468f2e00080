/*
 * Static helpers that fetch a course overview and decide whether its resources must be downloaded
 * before the course page opens. loadCourseDetail and loadCourseByContentType fetch a CourseOverall
 * and deliver it to a CourseOverallObserver, which calls isNeedUpdateApk and then
 * proceedWithDownload. That method uses filterNeedDownload to drop resources already valid on disk
 * and calculateTotalSize to check free space. It then either shows the download prompt or starts
 * the course activity directly. startDownloading and reportDownloadError are called back from the
 * dialog and download listeners, while compareVersion and getLocalPath support the version and
 * path checks.
 */
package cn.melberix.android.kids.lite.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.api.HttpManager;
import cn.melberix.android.kids.lite.api.MainApi;
import cn.melberix.android.kids.lite.common.util.MathPaths;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.db.RealmDBHelper;
import cn.melberix.android.kids.lite.db.table.MathCourseResDB;
import cn.melberix.android.kids.lite.download.DownloadManager;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.CourseOverall;
import cn.melberix.android.kids.lite.module.course.model.Resource;
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog;
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity;
import cn.melberix.android.kids.lite.module.math.model.DownloadFailBean;
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivity;
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivityOld;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数学工具下载工具类
 */
public class DownloadHelper {

    /**
     * 检查应用是否有新版本
     */
    public static void checkAppUpdate(Activity activity) {
        // Used when the server demands a forced update. A newer version is handed to the update
        // flow through a weak reference to the activity; otherwise only a toast is shown.
        AppUpdateHelper.Companion.getInstance().checkUpdateSilently((hasNewVersion, updateResult) -> {
            if (hasNewVersion) {
                LogHelper.verbose("DownloadUtil", "chekFinished: " + "服务器有新的版本，走更新流程------>");
                AppUpdateHelper.Companion.getInstance().onUpdateResult(new WeakReference<>(activity), updateResult);

            } else {
                LogHelper.verbose("DownloadUtil", "chekFinished: " + "需要更新，但服务器无最新的版本，弹出配置有误的弹窗------>");
                ToastHelper.show(activity.getString(R.string.check_fail_text));
            }
        });

    }

    /**
     * 预下载的文件是否都存在
     */
    public static List<Resource> filterNeedDownload(List<Resource> resources) {

        // Starts from a copy that holds every resource and removes those already valid locally.
        // The input list is left unchanged, and anything without a matching record stays in the
        // result.
        List<Resource> result = new ArrayList<>(resources);
        LogHelper.verbose("DownloadUtil", "checkNeedDownloadRes: " + "预下载的文件数：" + resources.size());

        for (Resource res : resources) {
            String localPath = getLocalPath(res.getPath());
            String netUrl = res.getUrl();
            // The lookup key is the path built by getLocalPath, after the first parenthesized part
            // of a zip name has been stripped.
            MathCourseResDB single = RealmDBHelper.getInstance().realm()
                .where(MathCourseResDB.class).equalTo("path", localPath).findFirst();

            // A resource stays in the download list when there is no record for its path or when
            // the stored MD5 differs from the server's.
            if (single != null && res.getMd5().equals(single.getMd5())) {

                // 存MD5和文件地址，来保证文件正确性
                LogHelper.verbose("DownloadUtil", "checkNeedDownloadRes: " + "找到本地一致的md5文件：" + localPath);
                File localFile = new File(localPath);

                // When the MD5 matches, a .zip URL counts as done even if its local file is
                // absent. Any other resource is dropped only if its file still exists, so a
                // missing non-zip file stays in the result and is fetched again.
                if (netUrl.endsWith(".zip") || localFile.exists()) {
                    result.remove(res);
                } else if (!localFile.exists()) {
                    LogHelper.verbose("DownloadUtil", "checkNeedDownloadRes: " + "被删除的zip文件：" + localPath);
                }

            }
        }

        LogHelper.verbose("DownloadUtil", "checkNeedDownloadRes: " + "校验后的文件数：" + result.size());
        return result;
    }

    /**
     * 判断当前的数学工具是否是当前定义或者需要更新
     */
    public static boolean isNeedUpdateApk(String mathlandVersion, String mathGameVersion) {
        LogHelper.verbose("DownloadUtil", "isNeedUpdateApk: " + "本地数学工具版本号：" + "1.1.5" + " ｜ 远程版本号："
            + mathlandVersion + " ｜本地交互游戏工具交互版本号：" + "1.0.0" + " ｜" + " 远程版本号 "
            + mathGameVersion);

        // compareVersion returns 1 only when its first argument is strictly newer, so equal, older
        // or malformed (-2) remote versions fall through. For example, a mathlandVersion of "1.2"
        // against "1.1.5" gives 1 and returns true without checking the game version.
        if (compareVersion(mathlandVersion, "1.1.5") == 1) {
            return true;
        } else {
            return compareVersion(mathGameVersion, "1.0.0") == 1;
        }
    }

    /**
     * 去除zip文件名中第一对括号及其中的内容
     */
    public static String stripParenthesizedSuffix(String filePath) {
        // Null or empty input yields an empty string, never null.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        // Only names that end in .zip are changed.
        if (!filePath.endsWith(".zip")) {
            return filePath;
        }

        if (filePath.contains("(") || filePath.contains(")")) {
            // Finds the first '(' and the next ')' after it, then removes both along with
            // everything between them, so "pack(2).zip" becomes "pack.zip". A ')' before any '('
            // is kept, and an unclosed '(' leaves the path unchanged.
            for (int index = 0; index < filePath.length(); index++) {
                if (filePath.charAt(index) == '(') {
                    int index1 = index + 1;
                    while (index1 < filePath.length() && filePath.charAt(index1) != ')') {
                        index1++;
                    }
                    if (index1 >= filePath.length()) {
                        return filePath;
                    }

                    return filePath.substring(0, index) + filePath.substring(index1 + 1);
                }
            }
            return filePath;
        }
        return filePath;
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     *
     * @param newVersionStr 最新的版本
     * @param curVersionStr 当前的版本
     * @return 前者大则返回一个正数, 后者大返回一个负数, 相等则返回0 如果参数不合法的(带字母，三个点等)则返回-2
     */
    public static int compareVersion(String newVersionStr, String curVersionStr) {
        if (isVersionFormat(newVersionStr) && isVersionFormat(curVersionStr)) {

            if (newVersionStr.equals(curVersionStr)) {
                return 0;
            }

            String[] newVersionSplit = newVersionStr.split("\\.");
            String[] curVersionSplit = curVersionStr.split("\\.");
            // Compares only the parts that both versions have; any extra parts are examined below.
            int maxLen = Math.min(newVersionSplit.length, curVersionSplit.length);

            int index;
            int result = 0;
            for (index = 0; index < maxLen; ++index) {
                // Parts are compared as integers, so "1.10" is newer than "1.9" (10 - 9 = 1).
                result = Integer.parseInt(newVersionSplit[index]) - Integer.parseInt(curVersionSplit[index]);
                if (result != 0) {
                    break;
                }
            }

            // After an equal common prefix, any nonzero extra part decides the result. For
            // example, "1.0.1" against "1.0" gives 1, while "1.0.0" against "1" gives 0.
            if (result == 0) {
                for (int newIndex = index; newIndex < newVersionSplit.length; newIndex++) {
                    if (Integer.parseInt(newVersionSplit[newIndex]) > 0) {
                        return 1;
                    }
                }

                for (; index < curVersionSplit.length; index++) {
                    if (Integer.parseInt(curVersionSplit[index]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                // Normalises any difference to 1 or -1, which lets callers test for == 1.
                return result > 0 ? 1 : -1;
            }
        } else {
            return -2;
        }
    }

    /**
     * 根据课程id 获取课程数据
     */
    public static void loadCourseDetail(AppCompatActivity activity, CourseDetailParams params,
        CourseLoadCallback callback, boolean useOldActivity, Uri fileUri) {
        // The request is subscribed on the IO scheduler and its result is observed on the main
        // thread. The observer relies on this because it builds dialogs and starts activities.
        HttpManager.getInstance().getService(MainApi.class)
            .getCourseOverall(params.courseId, params.termsId, String.valueOf(params.coursePackageId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(createCourseObserver(activity, params, callback, useOldActivity, fileUri));
    }

    /**
     * 根据contentType 获取课程数据
     */
    public static void loadCourseByContentType(AppCompatActivity activity, CourseDetailParams params,
        String contentType, CourseLoadCallback callback, boolean useOldActivity, Uri fileUri) {
        // Uses the same pipeline and observer as loadCourseDetail but requests the preview for the
        // given content type.
        HttpManager.getInstance().getService(MainApi.class)
            .getCoursePreview(params.courseId, contentType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(createCourseObserver(activity, params, callback, useOldActivity, fileUri));
    }

    /**
     * 获取当前内存的信息
     *
     * @return 返回存在内存信息
     */
    private static long getAvailableInnerSpace() {
        long totalSize = 0L;
        try {

            // Measures the partition that holds the data directory. On any exception the method
            // returns 0.
            StatFs dataStatistics = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = dataStatistics.getBlockSizeLong();
            long availableBlocks = dataStatistics.getAvailableBlocksLong();
            long availableSize = blockSize * availableBlocks;
            totalSize = availableSize;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 课程详情观察者
     *
     * @param activity 容器Activity
     * @param params 课程Id和课程包ID
     * @param callback 获取课程详情预览的回调
     */
    public static SingleObserver<CourseOverall> createCourseObserver(AppCompatActivity activity,
        CourseDetailParams params, CourseLoadCallback callback, boolean useOldActivity, Uri fileUri) {
        return new CourseOverallObserver(callback, activity, params, fileUri, useOldActivity);
    }

    /**
     * 计算总大小
     *
     * @param context 容器 Context
     * @param needDownloadResources 需要下载的资源
     * @return 返回需要下载文件的总大小，空间不足时返回-1
     */
    public static int calculateTotalSize(Context context, List<Resource> needDownloadResources) {
        int total = 0;
        for (Resource needDownloadRes : needDownloadResources) {
            // The sizes are summed into an int.
            total += needDownloadRes.getSize();
        }
        long availableInnerSpace = getAvailableInnerSpace();
        LogHelper.verbose("download",
            "calculateTotalBytes -> " + "total: " + Formatter.formatFileSize(context, total) + "| availableInnerSpace: "
                + Formatter.formatFileSize(context, availableInnerSpace));

        // The download is refused once the total reaches 80% of free space. With 1,000,000 bytes
        // free, a total of 800,000 returns -1, while 799,999 is allowed. When free space reads as
        // 0, including after a StatFs failure, the check is skipped and the total is returned.
        if (availableInnerSpace > 0 && total >= ((float) availableInnerSpace) * 0.8f) {
            return -1;
        }
        return total;
    }

    /**
     * 判断版本号格式
     */
    private static boolean isVersionFormat(String versionStr) {
        if (TextUtils.isEmpty(versionStr)) {
            return false;
        } else {
            // Must match the whole string, for example "2", "1.1" or "1.1.5".
            String pattern = "\\d+(\\.\\d+){0,2}";
            Pattern compile = Pattern.compile(pattern);
            Matcher matcher = compile.matcher(versionStr);
            return matcher.matches();
        }
    }

    public static String getLocalPath(String path) {
        // The parenthesized part is removed before the base directory is prefixed, so "res(1).zip"
        // maps to the same local path as "res.zip".
        path = stripParenthesizedSuffix(path);
        return MathPaths.getBaseDir() + path;
    }

    static void reportDownloadError(DownloadFailBean bean, String errorCause) {
        // Writes into the shared bean, so this reason replaces any earlier one before the event is
        // sent.
        bean.setErrorReason(errorCause);
        LogHelper.verbose("DownloadUtil", "onDownloadListError: " + "上报信息 " + bean.toString());
        EventTracker.INSTANCE.sendDownloadFailed(bean);
    }

    static void startDownloading(AppCompatActivity activity,
        DownloadFailBean bean, DownloadPromoteDialog dialog,
        CourseDetailParams params,
        CourseOverall overall, boolean useOldActivity) {

        // Clears the dialog's progress before each attempt, because retries reuse the same dialog.
        // The resources and key passed on are the ones the dialog currently holds.
        dialog.resetProgress();
        DownloadManager.getInstance().downloadAll(dialog.getResources(), dialog.getResourceKey(),
            new DownloadProgressListener(dialog, activity, overall, useOldActivity, params, bean));
    }

    static void proceedWithDownload(Context context,
        DownloadFailBean bean, DownloadPromoteDialog dialog, CourseOverall overall,
        CourseDetailParams params, boolean useOldActivity) {

        // Only resources not already valid on disk are counted. An empty result means the course
        // can open immediately.
        List<Resource> needDownloadResources = filterNeedDownload(overall.getResourceList());
        if (!needDownloadResources.isEmpty()) {

            int totalBytes = calculateTotalSize(context, needDownloadResources);
            LogHelper.verbose("DownloadUtil", "onSuccess: " + "需要下载文件大小：" + FileCacheUtils.formatSize(totalBytes) + " | 需要下载文件个数：" + needDownloadResources.size());
            // -1 is the insufficient-space signal from calculateTotalSize. In that case the user
            // gets a toast, a failure is reported with cause "4", and no dialog is shown.
            if (totalBytes == -1) {
                //内存不够用的情况
                ToastHelper.showRes(R.string.insufficience_ample);
                LogHelper.debug("DownloadUtil", "t" + " 内存不够用，返回------>");
                reportDownloadError(bean, "4");
            } else {
                dialog.showPromote(params.courseId, needDownloadResources, totalBytes);
            }
        } else {
            LogHelper.verbose("DownloadUtil", "onSuccess: 校验文件成功，直接跳转----->");
            // When the flow began in ScanQRActivity, the course page is told so, and the scanner
            // activity is finished after the new page has been started.
            boolean fromScan = context instanceof ScanQRActivity;
            if (useOldActivity) {
                MathCourseLinkActivityOld.start(context, params, overall, fromScan);
                if (fromScan) {
                    ((ScanQRActivity) context).finish();
                }
            } else {
                MathCourseLinkActivity.start(context, params, overall, fromScan);
                if (fromScan) {
                    ((ScanQRActivity) context).finish();
                }
            }
            //跳转
        }
    }

    /**
     * Optional hooks that the observer calls on subscribe, success and error. onSuccess fires as
     * soon as the overview arrives, before any update check or download.
     */
    public interface CourseLoadCallback {
        void onStart();

        void onError(Throwable e);

        void onSuccess();
    }
}
