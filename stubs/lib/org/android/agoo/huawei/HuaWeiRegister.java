// Stand-in for the Umeng Huawei push channel (org.android.agoo.huawei): no vendor push service is reachable here.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {

    /** The channel only applies to Huawei devices; there it is reported as unavailable. */
    public static void register(Application application) {
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            // Only logs here, where Umeng's register starts registration with the vendor's push
            // service on such a device.
            Log.i("HuaWeiRegister", "Huawei push channel not available");
        }
    }
}
