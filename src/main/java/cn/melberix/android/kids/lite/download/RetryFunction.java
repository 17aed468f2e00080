/*
 * Retry policy for retryWhen. Each upstream error waits one second and resubscribes until the
 * counter reaches zero, after which the error passes on. The counter lives in the instance and is
 * never reset, and startDownload creates a fresh instance for each download.
 */
package cn.melberix.android.kids.lite.download;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RetryFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final AtomicInteger retriesLeft;

    public RetryFunction(int maxRetries) {
        this.retriesLeft = new AtomicInteger(maxRetries);
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, Observable<Long>>() {
            @Override
            public Observable<Long> apply(Throwable throwable) throws Exception {
                // The counter drops before the check, so maxRetries 3 allows two retries: the
                // first two errors leave it at 2 and then 1 and wait, and the third error brings
                // it to 0 and ends the stream.
                retriesLeft.getAndDecrement();
                if (retriesLeft.get() == 0) {
                    return Observable.error(throwable);
                }
                return Observable.timer(1, TimeUnit.SECONDS);
            }
        });
    }
}
