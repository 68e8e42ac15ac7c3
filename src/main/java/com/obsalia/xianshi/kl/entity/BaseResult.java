package com.obsalia.xianshi.kl.entity;

/**
 * Envelope of every server reply: ret 0 means success and any other value is an error code, msg
 * carries the server's text, data the payload and timestamp the server time in seconds.
 */
public class BaseResult<T> {

    private int ret;
    private String msg;
    private T data;
    private long timestamp;

    public int getRet() {
        // Check for 0 before reading data.
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // data is printed with its own toString, so a large payload makes this string long.
        return "BaseResult{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", timestamp=" + timestamp +
                '}';
    }
}
