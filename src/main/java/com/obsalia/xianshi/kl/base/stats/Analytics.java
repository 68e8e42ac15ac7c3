package com.obsalia.xianshi.kl.base.stats;

import android.content.Context;

import com.obsalia.xianshi.kl.base.App;
import com.umeng.analytics.MobclickAgent;

/**
 * 事件统计: the int id is sent to Umeng as the event id.
 */
public class Analytics {

    /**
     * Uses the application context, for callers that hold no context of their own.
     */
    public static void trackEvent(int eventId) {
        trackEvent(App.getAppContext(), eventId);
    }

    public static void trackEvent(Context context, int eventId) {
        // The id is sent as its decimal text, so 1024 becomes the event id "1024".
        MobclickAgent.onEvent(context, String.valueOf(eventId));
    }

    /**
     * The values are not sent; every caller passes an empty array.
     */
    public static void trackEvent(int eventId, int[] values) {
        // The values array is dropped here.
        trackEvent(App.getAppContext(), eventId);
    }

    /**
     * The labels are not sent; every caller passes an empty array.
     */
    public static void trackEvent(Context context, int eventId, String[] labels) {
        trackEvent(context, eventId);
    }
}
