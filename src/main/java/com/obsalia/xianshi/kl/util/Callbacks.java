/*
 * Holds two callback interfaces: one receives a string result and one takes no arguments.
 */
package com.obsalia.xianshi.kl.util;

public class Callbacks {
    public interface StringCallback {
        void onResult(final String result);
    }

    public interface RunnableCallback {
        void run();
    }
}
