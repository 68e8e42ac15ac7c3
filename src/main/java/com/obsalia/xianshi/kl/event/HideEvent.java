/*
 * Field-less hide signal; create() returns a fresh instance per call.
 */
package com.obsalia.xianshi.kl.event;

public class HideEvent {
    public static HideEvent create() {
        return new HideEvent();
    }
}
