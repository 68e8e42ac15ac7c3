/*
 * Stateless scroll signal; create() returns a new instance on every call.
 */
package com.obsalia.xianshi.kl.event;

public class ScrollEvent {
    public static ScrollEvent create() {
        return new ScrollEvent();
    }
}
