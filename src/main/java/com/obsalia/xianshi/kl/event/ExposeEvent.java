/*
 * Stateless expose signal; each create() call returns a new instance.
 */
package com.obsalia.xianshi.kl.event;

public class ExposeEvent {
    public static ExposeEvent create() {
        return new ExposeEvent();
    }
}
