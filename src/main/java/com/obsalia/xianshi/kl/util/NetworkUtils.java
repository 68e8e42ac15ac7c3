/*
 * Reports whether any network the system knows about is currently connected.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // 判断网络是否已连接
    public static boolean isNetworkConnected(Context context) {

        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(context, Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    // Returns true on the first connected entry; a null manager, a null array or
                    // any exception ends in false.
                    for (NetworkInfo networkInfo : networkInfos) {
                        if (networkInfo != null && networkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static Object getSystemService(Context context, String name) {
        // Goes through the application context, so any Context passed in resolves the same
        // service.
        return context.getApplicationContext().getSystemService(name);
    }
}
