/*
 * Supplies a device identifier and caches it in a static field and in preferences under
 * "deviceID". On first use it reads preferences. If that value is empty, it asks for the
 * phone-state permission: on grant it takes the telephony device id, otherwise the Android ID or a
 * generated UUID. The callback runs right away with the current value.
 */
package com.obsalia.xianshi.kl.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.permissions.Permission;

import java.util.UUID;

public class InvitationCodeHelper {
    private static String deviceId;

    public interface DeviceIdCallback {
        void onResult(String deviceId);
    }

    /**
     * Synchronized around the cache check. Preferences default to "", so a missing entry leaves
     * the field empty rather than null, and later calls skip both the lookup and the request. The
     * callback gets the value held when requestDeviceId returns, which is empty unless the
     * permission callback has already run.
     */
    public static synchronized void getDeviceId(Context context, DeviceIdCallback callback) {
        if (deviceId == null) {
            deviceId = PrefsUtils.getString(context, "deviceID", "");
            if (TextUtils.isEmpty(deviceId)) {
                requestDeviceId(context);
            }
        }
        callback.onResult(deviceId);
    }

    private static void requestDeviceId(final Context context) {
        PermissionRequester.getInstance().requestPermissions(context, new PermissionRequester.PermissionCallback() {
            @Override
            @SuppressLint({"MissingPermission", "HardwareIds"})
            public void onGranted() {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != tm) {
                    // If tm is null, the field keeps its earlier value, and that value is what
                    // gets stored.
                    deviceId = tm.getDeviceId();
                }
                PrefsUtils.putString(context, "deviceID", deviceId);
            }

            @Override
            public void onDenied() {
                // The Android ID is used without being stored; in this path only the UUID fallback
                // is saved, prefixed with "U".
                deviceId = getAndroidId(context);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "U" + generateUuid();
                    PrefsUtils.putString(context, "deviceID", deviceId);
                }
            }
        }, Permission.READ_PHONE_STATE);
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String androidId = null;
        // Below API 15 no Android ID is read and null is returned; a failed lookup also returns
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                androidId = androidId != null ? androidId.toLowerCase() : androidId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return androidId;
    }

    private static String generateUuid() {
        String uuid = null;

        try {
            uuid = UUID.randomUUID().toString();
            // Removing the hyphens leaves 32 lowercase hex characters.
            uuid = uuid.replaceAll("-", "").replace(":","").toLowerCase();
        }catch (Exception e){
            e.printStackTrace();
        }

        return uuid;
    }


}
