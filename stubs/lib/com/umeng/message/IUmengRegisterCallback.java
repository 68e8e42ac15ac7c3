/* Stand-in for Umeng push (com.umeng.umsdk:push), whose served classes the JVM refuses (see UMConfigure). */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
