/*
 * Stateless generic signal; each create() call returns a new instance.
 */
package com.obsalia.xianshi.kl.event;

public class SignalEvent {
    public static SignalEvent create() {
        return new SignalEvent();
    }
}
