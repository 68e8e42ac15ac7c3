/*
 * Carries no data; create() returns a fresh instance on every call.
 */
package com.obsalia.xianshi.kl.event;

public class ClickEvent {
    public static ClickEvent create() {
        return new ClickEvent();
    }
}
