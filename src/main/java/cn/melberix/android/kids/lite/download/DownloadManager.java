/*
 * Downloads a list of resources to local files in parallel, checks each against its expected MD5,
 * records it in the database, and reports per-file progress and overall completion to a listener.
 * downloadAll starts one RxJava task per resource through startDownload. Each task runs
 * requestDownload and saveFile on an IO thread, retries on failure, and delivers its result on the
 * main thread. Running tasks are kept in observerMap under their local path so cancel and
 * cancelAllDownloads can dispose them. The map and the two counters belong to the single shared
 * instance, so every caller shares them.
 */
package cn.melberix.android.kids.lite.download;

import android.text.TextUtils;

import cn.melberix.android.kids.lite.api.HttpManager;
import cn.melberix.android.kids.lite.api.MainApi;
import cn.melberix.android.kids.lite.common.util.MathPaths;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.db.RealmDBHelper;
import cn.melberix.android.kids.lite.module.course.model.Resource;
import cn.melberix.android.kids.lite.utils.DownloadHelper;
import cn.melberix.android.kids.lite.utils.FileMd5Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class DownloadManager {

    /**
     * Resources saved so far in the current downloadAll batch; reset to 0 when a batch starts.
     */
    private final AtomicInteger completedCount = new AtomicInteger(0);

    /**
     * Size of the current batch, used as the divisor for the progress percentage.
     */
    private final AtomicInteger totalCount = new AtomicInteger(0);

    /**
     * Live download observers keyed by the file's local path, which is the same key cancel
     * expects.
     */
    private final HashMap<String, DownloadObserver<Long>> observerMap = new HashMap<>();

    /**
     * Disposes and forgets the task stored under the given local path. An empty map or an empty
     * key only logs and returns, and an unknown key does nothing, so cancelling twice has no
     * further effect.
     */
    private void cancelActual(String downloadDescription) {
        if (observerMap == null || observerMap.isEmpty()) {
            LogHelper.verbose("Download", "cancelActual: can not cancel , observerHashMap is empty");
            return;
        }
        if (TextUtils.isEmpty(downloadDescription)) {
            LogHelper.debug("Download", "cancelActual: downloadInfo has no downloadDescription");
            return;
        }
        if (observerMap.containsKey(downloadDescription)) {
            LogHelper.verbose("Download", "cancelActual: observerHashMap remove key " + downloadDescription);
            DownloadObserver<Long> observer = observerMap.get(downloadDescription);
            if (observer != null && !observer.isDisposed()) {
                observer.dispose();
            }
            observerMap.remove(downloadDescription);
        }
    }

    /**
     * 开始下载, 获取responseBody，保存拼接的完整路径，缓存任务，从文件host路径中获取下载路径
     */
    private void startDownload(final Resource resource, String downloadDescription, final FileDownloadCallback callback) {
        String url = resource.getUrl();
        String resourcePath = resource.getPath();
        // An empty path, or one ending in '/', names no file, so the task fails at once through
        // the callback without touching disk or network.
        if (TextUtils.isEmpty(resourcePath) || resourcePath.endsWith("/")) {
            LogHelper.debug("Download", "back path error,path is: " + resourcePath);
            callback.onError("后台路径配置有误");
            return;
        }
        // This local path is both the save target and the task's key in observerMap.
        String localPath = DownloadHelper.getLocalPath(resourcePath);
        DownloadObserver<Long> observer = new DownloadObserver<Long>() {

            @Override
            public void onDownloadComplete() {
                if (null != callback) {
                    callback.onComplete(localPath);
                }
            }

            @Override
            public void onDownloadError(String message) {
                LogHelper.debug("Download", "onDownloadError: " + message);
                // Errors arrive here only after RetryFunction has stopped retrying. The map entry
                // is removed before the caller is told.
                DownloadManager.this.cancel(localPath);
                if (null != callback) {
                    callback.onError(message);
                }
            }

            @Override
            public void onDownloadNext(Long aLong) {
                // saveFile emits one value per saved file and never completes, so this task is
                // disposed and removed here before the save is reported.
                DownloadManager.this.cancel(localPath);
                if (null != callback) {
                    callback.onSaved(localPath, resource);
                }
            }
        };
        // The parent directory and an empty file are prepared up front, and failures here are only
        // logged. A file that still cannot be opened later surfaces as an IOException in saveFile.
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            LogHelper.debug("Download", "dirs create fail,path is: " + parent.getAbsolutePath());
        }
        if (!file.exists()) {
            //文件不存在则创建新文件
            try {
                boolean newFile = file.createNewFile();
                LogHelper.verbose("Download", "download: file create: " + file + " ｜result：" + newFile);
            } catch (IOException e) {
                e.printStackTrace();
                LogHelper.debug("Download", "download: create file error：" + e.getMessage());
            }
        }
        // The task is registered before subscribing so it can be cancelled as soon as it starts. A
        // second download to the same local path replaces the earlier map entry. retryWhen
        // resubscribes to the create block, so each retry runs requestDownload again from the
        // start.
        observerMap.put(localPath, observer);
        //开启RxJava
        Observable.create((ObservableOnSubscribe<Long>) e ->
                requestDownload(url, resource, file, downloadDescription, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //加入重试机制
                .retryWhen(new RetryFunction(3))
                .subscribe(observer);
    }

    /**
     * 单例
     */
    private DownloadManager() {
    }

    /**
     * Returns the one shared instance, which the holder class creates the first time it is loaded.
     */
    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        static DownloadManager INSTANCE = new DownloadManager();
    }

    /**
     * Runs inside Observable.create on an IO thread, so the synchronous execute call blocks that
     * thread rather than the main one. Any exception it throws fails the emitter and triggers a
     * retry, as does a null body.
     */
    private void requestDownload(
            String url,
            final Resource resource,
            File file, String description,
            ObservableEmitter<Long> e) throws Exception {
        LogHelper.verbose("Download", "subscribe: start download------>" + url);
        Call<ResponseBody> call = HttpManager.getInstance().getService(MainApi.class).downloadFile(url);
        ResponseBody responseBody = call.execute().body();
        if (null != responseBody) {
            saveFile(responseBody, resource, file, description, e);
        } else {
            LogHelper.verbose("Download", "subscribe: responseBody is  null------>");
            e.onError(new Throwable("响应体为空"));
        }
    }

    /**
     * 保存文件
     */
    private void saveFile(ResponseBody body,
                          Resource resource,
                          File file,
                          String description,
                          ObservableEmitter<Long> e) {
        // Copies the body to the file in 1024-byte chunks, then compares its MD5 with
        // resource.getMd5(). A mismatch deletes the file and fails the task, so the retry fetches
        // it again.
        byte[] fileReader = new byte[1024];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            fos = new FileOutputStream(file);
            while (true) {
                int read = is.read(fileReader);
                if (read == -1) {
                    break;
                }
                fos.write(fileReader, 0, read);
            }
            //对文件的md5值进行校验
            String remoteMd5 = resource.getMd5();
            String localMd5 = FileMd5Utils.getFileMd5(file);
            if (!remoteMd5.equals(localMd5)) {
                LogHelper.debug("Download",
                        "saveFile: MD5 check failed------>" + resource.getUrl() +
                                "| local Md5：" + localMd5 + " ｜remote Md5： " + remoteMd5);
                if (!file.delete()) {
                    LogHelper.debug("Download", "saveFile: delete file failed------>，path: " + file);
                }
                e.onError(new Throwable("Md5校验失败"));
                return;
            }
            //如果是zip文件对文件进行解压
            if (resource.getPath().endsWith(".zip")) {
                // For paths ending in .zip, MathPaths.deleteFile must return true or the task
                // fails.
                if (!MathPaths.deleteFile(file)) {
                    LogHelper.debug("Download", "saveFile:zip failed------>，path: " + file);
                    e.onError(new Throwable("Zip包解压失败"));
                    return;
                }
            }
            //加入缓存表
            RealmDBHelper.getInstance().addOrUpdateMathCurseBean(description, resource);
            e.onNext(1L);
        } catch (IOException exception) {
            //文件存储异常
            exception.printStackTrace();
            LogHelper.debug("Download", "saveFile: IOException  " + exception.getMessage());
            e.onError(new Throwable("文件IO异常"));
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                LogHelper.debug("saveFile", e1.getMessage());
            }
        }
    }

    /**
     * Disposes every running task, from any batch since the map is shared, and empties the map.
     * downloadAll calls it when any file fails.
     */
    public void cancelAllDownloads() {
        if (observerMap == null || observerMap.isEmpty()) {
            LogHelper.debug("Download", "cancelAllDownload can not cancel , app is killed or observerHashMap is empty");
            return;
        }
        for (Map.Entry<String, DownloadObserver<Long>> item : observerMap.entrySet()) {
            DownloadObserver<Long> observer = item.getValue();
            if (observer != null && !observer.isDisposed()) {
                observer.dispose();
            }
        }
        observerMap.clear();
    }

    /**
     * Expects the local file path, the key startDownload stored the task under.
     */
    public void cancel(String filePath) {
        cancelActual(filePath);
    }

    /**
     * Starts every resource at once with a shared description and resets the batch counters. An
     * empty list starts nothing and never calls the listener. A new call while a batch is running
     * resets counters the earlier tasks still use.
     */
    public void downloadAll(List<Resource> resources, String downloadDescription, DownloadListener listener) {
        totalCount.set(resources.size());
        completedCount.set(0);

        for (Resource resource : resources) {
            startDownload(resource, downloadDescription, new FileDownloadCallback() {
                @Override
                public void onComplete(String filePath) {
                    //文件下载成功
                    if (null != listener) {
                        listener.onFileFinished(filePath);
                    }
                }

                @Override
                public void onSaved(String filePath, Resource resource) {
                    // Integer division on the shared counters: with 3 resources the saves report
                    // 33, 66 and 100.
                    int total = totalCount.get();
                    int current = completedCount.incrementAndGet();
                    int percent = current * 100 / total;
                    if (null != listener) {
                        //更新下载进度
                        listener.onProgress(percent);
                    }
                    // Only the save that brings the count up to the total fires onAllFinished,
                    // after a 500 ms delay, on the main thread.
                    if (current == total) {
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DisposableObserver<Long>() {
                                    @Override
                                    public void onNext(Long aLong) {
                                        if (null != listener) {
                                            //整体下载完成
                                            listener.onAllFinished();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }

                @Override
                public void onError(String message) {
                    // One failed file ends the whole batch: every other task is disposed before
                    // the listener hears the error.
                    cancelAllDownloads();
                    if (null != listener) {
                        listener.onError(message);
                    }
                }
            });
        }
    }
}
