/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:analytics), whose served jar the JVM refuses (see
 * UMConfigure). There is no statistics server: events and page sessions are not reported anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
