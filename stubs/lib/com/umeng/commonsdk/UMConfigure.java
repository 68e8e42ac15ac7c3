/*
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common). The served jar holds Android-only class files
 * (class version 51 without stack map frames), which the JVM under Robolectric refuses with a VerifyError, so
 * this plain stand-in keeps the settings that init() is given and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }
}
