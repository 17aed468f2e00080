/*
 * Follows a batch download started by DownloadHelper.startDownloading and drives the
 * DownloadPromoteDialog from its events. Progress values go straight to the dialog. When all files
 * are done, the course's link images are preloaded and then the chosen course activity is started.
 * Errors switch the dialog to a failure view and report a cause code through the shared
 * DownloadFailBean.
 */
package cn.melberix.android.kids.lite.utils;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.common.util.ImageCache;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.download.DownloadListener;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.CourseOverall;
import cn.melberix.android.kids.lite.module.course.model.Link;
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog;
import cn.melberix.android.kids.lite.module.math.model.DownloadFailBean;
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivity;
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivityOld;

import java.util.ArrayList;
import java.util.List;

class DownloadProgressListener implements DownloadListener {
    final DownloadPromoteDialog dialog;
    final AppCompatActivity activity;
    final CourseOverall overall;
    final boolean useOldActivity;
    final CourseDetailParams params;
    final DownloadFailBean bean;

    DownloadProgressListener(DownloadPromoteDialog dialog, AppCompatActivity activity, CourseOverall overall, boolean useOldActivity, CourseDetailParams params, DownloadFailBean bean) {
        this.dialog = dialog;
        this.activity = activity;
        this.overall = overall;
        this.useOldActivity = useOldActivity;
        this.params = params;
        this.bean = bean;
    }

    @Override
    public void onFileFinished(String url) {
        LogHelper.verbose("DownloadUtil", "onDownloadStart:" + "------> " + url);
    }

    @Override
    public void onAllFinished() {
        LogHelper.verbose("DownloadUtil", "onDownloadListSuccess: " + "------>");

        // The preload and page start are skipped without an activity, but the dialog is still
        // dismissed below.
        if (activity != null) {
            List<String> urls = new ArrayList<>();
            // Two URLs per link, preview first and then card, are queued for preloading.
            for (Link link : overall.getLinkList()) {
                urls.add(link.getPreviewUrl());
                urls.add(link.getCardUrl());
            }
            // 图片预加载完成后跳转课程页面
            ImageCache.preload(urls, () -> {
                if (useOldActivity) {
                    MathCourseLinkActivityOld.start(activity, params, overall, false);
                } else {
                    MathCourseLinkActivity.start(activity, params, overall, false);
                }
                return null;
            });
        }
        // Runs whether or not an activity was present.
        dialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {
        LogHelper.verbose("DownloadUtil", "onDownloadingList: " + "当前进度：" + progress);
        dialog.updateProgress(progress);
    }

    @Override
    public void onError(String errorMessage) {
        LogHelper.debug("DownloadUtil", "onDownloadListError: " + errorMessage);
        String cause;
        // Matches the exact message text. The first two cases switch the dialog to its check-fail
        // view and the rest to download-fail; any unrecognised message is reported with cause "1".
        switch (errorMessage) {
            case "Zip包解压失败":
                dialog.showCheckFail();
                cause = "3";
                break;
            case "Md5校验失败":
                dialog.showCheckFail();
                cause = "2";
                break;
            case "文件IO异常":
                dialog.showDownloadFail();
                cause = "5";
                break;
            case "响应体为空":
                dialog.showDownloadFail();
                cause = "7";
                break;
            default:
                dialog.showDownloadFail();
                cause = "1";
                break;
        }
        DownloadHelper.reportDownloadError(bean, cause);
    }
}
