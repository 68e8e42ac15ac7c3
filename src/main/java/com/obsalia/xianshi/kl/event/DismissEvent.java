/*
 * Field-less dismiss signal; create() builds a new instance each time.
 */
package com.obsalia.xianshi.kl.event;

public class DismissEvent {
    public static DismissEvent create() {
        return new DismissEvent();
    }
}
