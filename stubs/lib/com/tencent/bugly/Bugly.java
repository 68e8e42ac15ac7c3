/*
 * Stand-in for Bugly (com.tencent.bugly:crashreport_upgrade). The served AAR holds Android-only class files
 * (class version 51 without stack map frames), which the JVM under Robolectric refuses with a VerifyError.
 * No crash reports are sent; init() only starts the upgrade module (see beta.Beta).
 */
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    /**
     * This does nothing here. In the library, it marks the device as a development device in
     * Bugly's reports.
     */
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        if (Beta.autoInit) {
            Beta.init(context, isDebug);
        }
    }
}
