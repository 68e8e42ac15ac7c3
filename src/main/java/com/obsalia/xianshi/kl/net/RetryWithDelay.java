package com.obsalia.xianshi.kl.net;

import io.reactivex.c.e;
import io.reactivex.d_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Retries only on IOException and only while retryCount is below maxRetries. With maxRetries at 0,
 * the error is passed on at once.
 */
public class RetryWithDelay implements e<d_2<Throwable>, org.a.b_2<?>> {

    private int maxRetries = 0;
    private int retryCount;
    private long retryDelayMillis = 1000;
    private long delayMillis;


    @Override
    public org.a.b_2<?> a(d_2<Throwable> errors) {
        return errors.a(new e<Throwable, org.a.b_2<?>>() {
            @Override
            public org.a.b_2<?> a(Throwable throwable) {
                if (throwable instanceof IOException) {
                    if (retryCount < maxRetries) {
                        retryCount++;
                        // 按重试次数线性增加延迟
                        delayMillis = retryDelayMillis + retryCount * retryDelayMillis;
                        return d_2.b(1).a(delayMillis, TimeUnit.MILLISECONDS);
                    }
                    return d_2.b(throwable);
                }
                return d_2.b(throwable);
            }
        });
    }
}
