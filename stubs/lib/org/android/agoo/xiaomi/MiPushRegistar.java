// Stand-in for the Umeng Xiaomi push channel (org.android.agoo.xiaomi): no vendor push service is reachable here.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {

    /** The channel only applies to Xiaomi devices; there it is reported as unavailable. */
    public static void register(Context context, String appId, String appKey) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Only logs here, where Umeng's register starts registration with the vendor's push
            // service using the app id and key.
            Log.i("MiPushRegistar", "Xiaomi push channel not available, app id " + appId);
        }
    }
}
