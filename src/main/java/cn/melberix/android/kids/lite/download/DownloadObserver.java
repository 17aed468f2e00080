package cn.melberix.android.kids.lite.download;

import io.reactivex.observers.DisposableObserver;

/**
 * One download's observer: the Rx events under the names the download manager handles
 * (each value, the error's message, the end).
 */
public abstract class DownloadObserver<T> extends DisposableObserver<T> {

    public abstract void onDownloadNext(T t);

    public abstract void onDownloadError(String message);

    public abstract void onDownloadComplete();

    @Override
    public void onNext(T t) {
        onDownloadNext(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownloadError(e.getMessage());
    }

    @Override
    public void onComplete() {
        onDownloadComplete();
    }
}
