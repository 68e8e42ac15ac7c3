/*
 * Stateless refresh signal; create() builds a new instance per call.
 */
package com.obsalia.xianshi.kl.event;

public class RefreshEvent {
    public static RefreshEvent create() {
        return new RefreshEvent();
    }
}
