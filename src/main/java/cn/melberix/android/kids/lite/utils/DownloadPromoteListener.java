/*
 * Reacts to display and button events from the download prompt dialog for the course being loaded.
 * It borrows the activity, params and useOldActivity fields of the CourseOverallObserver that
 * created it. Depending on the dialog's current state, it starts or restarts the download through
 * DownloadHelper.startDownloading.
 */
package cn.melberix.android.kids.lite.utils;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.module.course.model.CourseOverall;
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog;
import cn.melberix.android.kids.lite.module.math.model.DownloadFailBean;

class DownloadPromoteListener implements DownloadPromoteDialog.PromoteListener {
    final CourseOverallObserver observer;
    final DownloadFailBean bean;
    final CourseOverall overall;

    DownloadPromoteListener(CourseOverallObserver observer,
        DownloadFailBean bean, CourseOverall overall) {
        this.observer = observer;
        this.bean = bean;
        this.overall = overall;
    }

    @Override
    public void onShow(DownloadPromoteDialog dialog, DownloadPromoteDialog.PromoteType type) {
        // The state is read from dialog.checkPromoteType() rather than from the type argument. A
        // download starts only when that state is DOWNLOADING.
        DownloadPromoteDialog.PromoteType promoteType = dialog.checkPromoteType();
        if (promoteType == DownloadPromoteDialog.PromoteType.DOWNLOADING) {
            LogHelper.verbose("DownloadUtil", "onShowType: " + "正在下载的视图请求网络------>");
            DownloadHelper.startDownloading(observer.activity, bean, dialog, observer.params, overall,
                observer.useOldActivity);
        }
    }

    @Override
    public void onRetry(DownloadPromoteDialog dialog, DownloadPromoteDialog.PromoteType type) {
        LogHelper.verbose("DownloadUtil", "onConfirm: " + "----->" + type.name());
        DownloadPromoteDialog.PromoteType promoteType = dialog.checkPromoteType();
        // Any state except NO_NET restarts the download, reusing the same dialog and failure bean.
        if (promoteType != DownloadPromoteDialog.PromoteType.NO_NET) {

            LogHelper.verbose("DownloadUtil", "onShowType: " + "正在下载的视图请求网络------>");
            DownloadHelper.startDownloading(observer.activity, bean, dialog, observer.params, overall,
                observer.useOldActivity);
        }
    }

    @Override
    public void onDismiss(DownloadPromoteDialog dialog, DownloadPromoteDialog.PromoteType type) {
        LogHelper.verbose("DownloadUtil", "onCancel: " + "------>" + type.name());

        // Only logs; no download or report is triggered here.
        if (dialog.getPromoteType() == DownloadPromoteDialog.PromoteType.DOWNLOAD_FAIL) {
            LogHelper.verbose("DownloadUtil", "onCancel:" + "PromoteType.MOBILE_NET----->" + " ");
        }
    }

    @Override
    public void onActionClick(DownloadPromoteDialog dialog, DownloadPromoteDialog.PromoteType type) {
        // In the check-fail state the action button leaves the dialog open; in every other state
        // it closes the dialog.
        if (dialog.getPromoteType() != DownloadPromoteDialog.PromoteType.CHECK_FAIL) {
            dialog.dismiss();
        }
    }
}
