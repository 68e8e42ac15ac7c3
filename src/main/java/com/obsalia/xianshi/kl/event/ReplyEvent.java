/*
 * Field-less reply marker; create() returns a fresh instance each time.
 */
package com.obsalia.xianshi.kl.event;

public class ReplyEvent {
    public static ReplyEvent create() {
        return new ReplyEvent();
    }
}
