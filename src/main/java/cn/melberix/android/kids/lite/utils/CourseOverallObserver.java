/*
 * Receives the result of a course-overview request and turns it into the next step of the download
 * flow. Each lifecycle event is first forwarded to the optional CourseLoadCallback. On success,
 * the observer copies the course's content type into the shared params. It also builds a
 * failure-report bean and a DownloadPromoteDialog wired to a DownloadPromoteListener, which reads
 * this observer's activity, params and useOldActivity fields. It then runs a silent app update
 * check if the course needs newer tool versions, and otherwise hands off to
 * DownloadHelper.proceedWithDownload. On failure it looks for a specific HTTP 422 reply before
 * falling back to a generic toast.
 */
package cn.melberix.android.kids.lite.utils;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.CourseOverall;
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog;
import cn.melberix.android.kids.lite.module.math.model.DownloadFailBean;
import cn.melberix.android.update.vo.UpdateResultVO;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import retrofit2.HttpException;

class CourseOverallObserver implements SingleObserver<CourseOverall> {
    final DownloadHelper.CourseLoadCallback callback;
    final AppCompatActivity activity;
    final CourseDetailParams params;
    final Uri uri;
    /**
     * Selects MathCourseLinkActivityOld instead of MathCourseLinkActivity when the course page is
     * finally opened.
     */
    final boolean useOldActivity;

    CourseOverallObserver(DownloadHelper.CourseLoadCallback callback,
        AppCompatActivity activity, CourseDetailParams params, Uri fileUri, boolean useOldActivity) {
        this.callback = callback;
        this.activity = activity;
        this.params = params;
        this.uri = fileUri;
        this.useOldActivity = useOldActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The callback is optional, so every call on it is null-guarded.
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(CourseOverall overall) {
        if (callback != null) {
            callback.onSuccess();
        }

        // Nothing is built when the activity is missing or destroyed, because
        // DownloadPromoteDialog needs a live activity. By this point callback.onSuccess has
        // already fired.
        if (activity != null && !activity.isDestroyed()) {
            DownloadFailBean bean = new DownloadFailBean();
            bean.setUserId(MelbeRixAccountHelper.getUserId() + "");
            bean.setPackageId(String.valueOf(params.coursePackageId));
            bean.setTermId(String.valueOf(params.termsId));
            bean.setPackageName(params.coursePackageName);
            bean.setCourseId(params.courseId);
            bean.setCourseName(overall.getCourseName());

            // This writes into the caller's params object, so the course page that is later
            // started with these params sees the content type returned by the server.
            params.contentType = overall.getContentType();

            DownloadPromoteDialog dialog = new DownloadPromoteDialog(activity);
            dialog.setColorIndex(overall.getContentType());
            dialog.setFileUri(uri);
            dialog.setPromoteListener(new DownloadPromoteListener(this, bean, overall));

            // True when either remote tool version is newer than the fixed versions that
            // DownloadHelper compares against. In that case no download starts here, and the
            // dialog is used only to show a check-fail message when the server has no newer app.
            if (DownloadHelper.isNeedUpdateApk(overall.getMathlandVersion(), overall.getMathGameVersion())) {
                LogHelper.debug("DownloadUtil", "工具版本号高于当前apk定义的交互版本号，需要更新----->");
                AppUpdateHelper.Companion.getInstance().checkUpdateSilently(
                    new AppUpdateHelper.UpdateResultListener() {
                        @Override
                        public void onResult(boolean hasNewVersion, UpdateResultVO updateResult) {
                            if (hasNewVersion) {
                                LogHelper.verbose("DownloadUtil",
                                    "chekFinished: " + "服务器有新的版本，走更新流程------>");
                                AppUpdateHelper.Companion.getInstance()
                                    .onUpdateResult(new WeakReference<>(activity), updateResult);

                            } else {
                                LogHelper.verbose("DownloadUtil",
                                    "chekFinished: " + "需要更新，但服务器无最新的版本，弹出配置有误的弹窗------>");
                                dialog.showCheckFailWithText();
                            }
                        }
                    });

            } else {
                DownloadHelper.proceedWithDownload(activity, bean, dialog, overall, params, useOldActivity);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onError(e);
        }
        // The error body is read and parsed as JSON. Any failure there, such as a missing body or
        // a missing error_code key, is caught and ends in the generic toast below.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            try {
                String errorString = httpException.response().errorBody().string();
                JSONObject jsonObject = new JSONObject(errorString);
                Object obj = jsonObject.get("error_code");
                // Only a 422 status carrying exactly this error_code value starts the app update
                // check and skips the toast.
                if (httpException.code() == 422 && "Is-Force-Update@codecamp-app-api".equals(obj)) {
                    DownloadHelper.checkAppUpdate(activity);
                    return;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        ToastHelper.showRes(R.string.status_404_error);
    }
}
