/*
 * Holds one boolean set at construction and read through getEnabled; with no setter it cannot
 * change afterwards, and of() only wraps the constructor.
 */
package com.obsalia.xianshi.kl.event;

public class FlagEvent {
    private boolean enabled = false;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public static FlagEvent of(boolean enabled) {
        return new FlagEvent(enabled);
    }
}
