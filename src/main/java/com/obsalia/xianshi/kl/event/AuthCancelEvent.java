package com.obsalia.xianshi.kl.event;

/**
 * Marker event: the WeChat authorization was cancelled.
 */
public class AuthCancelEvent {
    /**
     * Carries no data; each call makes a new instance.
     */
    public static AuthCancelEvent create() {
        return new AuthCancelEvent();
    }
}
