/*
 * Carries no data; create() builds a new show signal each time.
 */
package com.obsalia.xianshi.kl.event;

public class ShowEvent {
    public static ShowEvent create() {
        return new ShowEvent();
    }
}
