/*
 * Handler for RxJava's retryWhen: each upstream error is answered either with a timer, which
 * causes a resubscribe after a growing delay, or, once maxRetries is exceeded, with that error
 * itself.
 */
package cn.melberix.android.account.net;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 网络重试次数
 */

public class RetryWithDelay implements Function<Flowable<? extends Throwable>, Publisher<?>> {
    private int maxRetries = 10;//重试次数默认10次

    private int retryDelayMillis = 1000;//延时时间默认1000毫秒

    private int retryCount = 0;//重试次数


    public RetryWithDelay() {
    }

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<? extends Throwable> flowable) throws Exception {
        return flowable.flatMap(new Function<Throwable, Publisher<?>>() {
            @Override
            public Publisher<?> apply(Throwable throwable) throws Exception {
                // retryCount is a field that is never reset, so one instance counts failures
                // across all its uses. With the defaults, the waits are 1 s, 2 s, up to 10 s, and
                // the eleventh error is passed on.
                if (++retryCount <= maxRetries) {
                    return Flowable.timer(retryDelayMillis * retryCount, TimeUnit.MILLISECONDS);
                }
                return Flowable.error(throwable);
            }
        });
    }
}
