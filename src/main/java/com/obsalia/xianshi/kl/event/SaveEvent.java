/*
 * Reports a save phase through a public SaveState field, SAVE_START or SAVE_COMPLETE, set by the
 * constructor.
 */
package com.obsalia.xianshi.kl.event;

public class SaveEvent {
    public SaveState state;

    public SaveEvent(SaveState state) {
        this.state = state;
    }

    public enum SaveState {
        SAVE_START,
        SAVE_COMPLETE
    }
}
