/*
 * Stateless like signal; create() gives a new instance on each call.
 */
package com.obsalia.xianshi.kl.event;

public class LikeEvent {
    public static LikeEvent create() {
        return new LikeEvent();
    }
}
