/*
 * LoadingHandler hands this listener to the loading dialog it creates.
 */
package com.obsalia.xianshi.kl.net;

public interface LoadingListener {

    void onDismiss();
}
