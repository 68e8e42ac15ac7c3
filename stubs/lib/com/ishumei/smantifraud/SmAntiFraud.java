// Stand-in for Shumei anti-fraud (com.ishumei.smantifraud): a device id made for this install, nothing sent.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {

    private static final String PREFS = "smantifraud";
    private static final String KEY_DEVICE_ID = "device_id";
    private static String deviceId = "";

    public static class SmOption {

        private String organization;

        public void setOrganization(String organization) {
            this.organization = organization;
        }
    }

    /** Loads the install's device id, making and storing one on first use. */
    public static synchronized void create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
    }

    /** The device id, or "" before create. */
    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
