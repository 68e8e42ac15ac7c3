/*
 * Carries no data; create() returns a new login marker every time.
 */
package com.obsalia.xianshi.kl.event;

public class LoginEvent {
    public static LoginEvent create() {
        return new LoginEvent();
    }
}
