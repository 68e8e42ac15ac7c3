// Stand-in for the Umeng Meizu push channel (org.android.agoo.mezu): no vendor push service is reachable here.
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {

    /** The channel only applies to Meizu devices; there it is reported as unavailable. */
    public static void register(Context context, String appId, String appKey) {
        if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Only logs here, where Umeng's register starts registration with the vendor's push
            // service using the app id and key.
            Log.i("MeizuRegister", "Meizu push channel not available, app id " + appId);
        }
    }
}
