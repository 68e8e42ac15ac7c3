/*
 * Retry policy meant for Flowable.retryWhen. Each upstream error becomes either a delayed value,
 * which makes retryWhen resubscribe, or the same error, which ends the stream.
 */
package com.obsalia.xianshi.kl.net;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Flowable<Throwable>, org.reactivestreams.Publisher<?>> {

    private int maxRetries = 0;
    /**
     * retryCount belongs to the instance and is never reset, so the maxRetries cap counts retries
     * across every stream that shares one instance.
     */
    private int retryCount;
    private long retryDelayMillis = 1000;
    private long delayMillis;


    @Override
    public org.reactivestreams.Publisher<?> apply(Flowable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, org.reactivestreams.Publisher<?>>() {
            @Override
            public org.reactivestreams.Publisher<?> apply(Throwable throwable) {
                // Only an IOException can trigger a retry; any other error passes straight
                // through.
                if (throwable instanceof IOException) {
                    if (retryCount < maxRetries) {
                        // The delay grows with the retry number: with a 1000 ms base, retry 1
                        // waits 2000 ms and retry 2 waits 3000 ms.
                        retryCount++;
                        // 按重试次数线性增加延迟
                        delayMillis = retryDelayMillis + retryCount * retryDelayMillis;
                        return Flowable.just(1).delay(delayMillis, TimeUnit.MILLISECONDS);
                    }
                    return Flowable.error(throwable);
                }
                return Flowable.error(throwable);
            }
        });
    }
}
