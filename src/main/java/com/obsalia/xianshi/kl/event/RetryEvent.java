/*
 * Carries no data; every create() call yields a new retry instance.
 */
package com.obsalia.xianshi.kl.event;

public class RetryEvent {
    public static RetryEvent create() {
        return new RetryEvent();
    }
}
