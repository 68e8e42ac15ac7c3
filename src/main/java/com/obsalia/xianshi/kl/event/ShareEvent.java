/*
 * Field-less share marker; create() gives a fresh instance per call.
 */
package com.obsalia.xianshi.kl.event;

public class ShareEvent {
    public static ShareEvent create() {
        return new ShareEvent();
    }
}
