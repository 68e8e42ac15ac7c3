package com.obsalia.xianshi.kl.net;

/**
 *
 * @param <T> 返回的结果类型
 */
public interface DataCallback <T> {

    /**
     * Receives only results whose ret is 0.
     */
    void onData(T responseBody);
}
