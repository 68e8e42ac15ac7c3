package com.obsalia.xianshi.kl.event;

/**
 * Tells whether a daily sign-in succeeded.
 */
public class SignSuccessEvent {
    /**
     * false, the default, means the sign-in failed.
     */
    public boolean success;
}
