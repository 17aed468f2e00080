/*
 * Uploads a recorded audio file to Qiniu storage in two steps. It first asks the backend for an
 * upload token through MainApi, retrying the request up to three times. It then passes the file
 * path, the token's filename and the token to the Qiniu UploadManager. Start, the remote URL on
 * success, or an error are reported to one registered UploadCallback. A single shared instance
 * holds the current observer, cancel flag and callback. A new upload disposes the previous
 * observer, and Qiniu results that belong to a replaced observer are dropped.
 */
package cn.melberix.android.kids.lite.utils;

import android.util.Log;

import cn.melberix.android.kids.lite.api.HttpManager;
import cn.melberix.android.kids.lite.api.MainApi;
import cn.melberix.android.kids.lite.api.rx.RxSchedulers;
import cn.melberix.android.kids.lite.module.parentcenter.data.TokenInfo;
import cn.melberix.android.kids.lite.module.parentcenter.data.UploadToken;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import com.qiniu.android.http.ResponseInfo;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

public class RecordUploadManager {

    private static final String TAG = "RecordUploadManager";

    public interface UploadCallback {

        void onStart2(String path);

        void onSuccess(String url);

        void onError2(String tip);

    }

    private RecordUploadManager() {
    }
    /**
     * The holder class is initialized on first access, so the one instance is created lazily
     * without locking.
     */
    public static RecordUploadManager getInstance() {
        return RecordUploadManager.SingletonHolder.instance;
    }

    /**
     * The observer for the current token request. It also identifies the current upload:
     * completion and cancellation checks compare against it.
     */
    private DisposableObserver<Response<UploadToken>> observer;

    /**
     * One uploader is reused for every upload this instance starts.
     */
    private final UploadManager uploader = QiniuUploads.newUploadManager();

    private boolean cancelled;
    /**
     * Disposing stops a token request that is still in flight. Setting cancelled makes a running
     * Qiniu put see its cancellation signal as true. Clearing the callback makes every later
     * report a no-op through the null checks.
     */
    public void cancelUpload() {
        if(null!=observer&&!observer.isDisposed()){
            observer.dispose();
        }
        cancelled = true;
        callback = null;
    }

    private RecordUploadManager.UploadCallback callback;

    public void uploadRecord(final String path, final RecordUploadManager.UploadCallback uploadCallback) {
        // Disposing the old observer keeps it from starting a second put. Any put it already
        // started sees observer != self and is ignored or cancelled.
        if(null!=observer&&!observer.isDisposed()){
            observer.dispose();
        }
        this.callback = uploadCallback;
        // Reset so that an earlier cancelUpload does not abort this new upload.
        cancelled = false;
        observer = new  DisposableObserver<Response<UploadToken>>() {
            @Override
            protected void onStart() {
                super.onStart();
                Log.d(TAG, "onSubscribe: start upload ,path is: " + path);
                if (callback!=null){
                    callback.onStart2(path);
                }
            }

            @Override
            public void onNext(Response<UploadToken> response) {
                Log.d(TAG, "onNext: " + response.body());
                UploadToken body = response.body();
                
                // Retrofit returns a null body for unsuccessful HTTP responses, so this path also
                // covers server errors.
                if (body == null) {
                    if (callback!=null) {
                        callback.onError2("backen body is null "); //后端返回结果为空
                    }
                    return;
                }
                
                // Captured because inside the anonymous handlers below, this refers to those
                // handlers, not to the observer.
                final DisposableObserver<Response<UploadToken>> self = this;
                List<TokenInfo> data = body.getData();
                final String bucket_url = body.getBucket_url();
                if (data != null && !data.isEmpty()) {
                    // Only the first TokenInfo is used; any further entries are ignored.
                    TokenInfo tokenInfo = data.get(0);
                    Log.d(TAG, "onNext: token received");
                    uploader.put(path, tokenInfo.getFilename(), tokenInfo.getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                            // A newer uploadRecord call has replaced the observer, so this result
                            // belongs to a stale upload and must not reach the current callback.
                            if (observer != self) {
                                return;
                            }
                            if (responseInfo.isOK()) {
                                // The URL is bucket_url and key joined exactly as they are, with
                                // no separator inserted.
                                String remoteUrl = bucket_url + key;
                                Log.d(TAG, "Upload Success, remoteUrl: " + remoteUrl);
                                if (callback!=null){
                                    callback.onSuccess(remoteUrl);
                                }
                            } else {
                                Log.i(TAG, "Upload Fail");
                                if (callback!=null){
                                    callback.onError2(responseInfo.error);
                                }
                            }
                            Log.i(TAG, key + ",\r\n " + responseInfo + ",\r\n " + jsonObject);

                        }
                    }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // True after cancelUpload, or once a later uploadRecord has replaced
                            // the observer. Either one lets Qiniu abandon this put.
                            return cancelled || observer != self;
                        }
                    }));

                } else {
                    // 后端返回 token 数据为空
                    if (callback!=null){
                        callback.onError2("backen token info is null");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached only after the original request and its three retries have all failed,
                // or on any other upstream error.
                Log.d(TAG, "onError: " + e.getMessage());
                if (callback!=null){
                    callback.onError2(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete: ----->");
            }
        };
        // retry(3) resubscribes upstream only, so onStart and onStart2 run once per upload, not
        // once per attempt.
        HttpManager.getInstance().getService(MainApi.class)
                .obtainUploadToken( "codemaorecord", "m4a")
                .retry(3)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(observer);

    }

    static class SingletonHolder {
        static RecordUploadManager instance = new RecordUploadManager();
    }
}
