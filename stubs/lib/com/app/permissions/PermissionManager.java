// Stand-in for the com.app.permissions runtime-permission helper: requests over the framework calls.
package com.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * request() answers at once when everything is granted already; otherwise the activity asks the
 * user, and the activity must pass its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult}, which answers the listener of that request code.
 */
public class PermissionManager {

    /** Listener and permissions of the requests waiting for the user, by request code. */
    private static final SparseArray<Pending> PENDING = new SparseArray<>();

    private final Context context;
    private int requestCode;
    private Permission[] permissions = new Permission[0];
    private PermissionListener listener;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionManager requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionManager permissions(Permission... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager listener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        ArrayList<Permission> missing = new ArrayList<>();
        for (Permission p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            }
            return;
        }
        if (!(context instanceof Activity)) {
            // Only an activity can ask the user.
            if (listener != null) {
                listener.onDenied(missing);
            }
            return;
        }
        PENDING.put(requestCode, new Pending(permissions, listener));
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).permission;
        }
        ActivityCompat.requestPermissions((Activity) context, names, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        Pending pending = PENDING.get(requestCode);
        if (pending == null) {
            return;
        }
        PENDING.remove(requestCode);
        ArrayList<Permission> denied = new ArrayList<>();
        for (Permission p : pending.permissions) {
            int i = Arrays.asList(names).indexOf(p.permission);
            boolean granted = i >= 0 && i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(context, p.permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(p);
            }
        }
        if (pending.listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            pending.listener.onGranted(new ArrayList<>(Arrays.asList(pending.permissions)));
        } else {
            pending.listener.onDenied(denied);
        }
    }

    private static class Pending {
        final Permission[] permissions;
        final PermissionListener listener;

        Pending(Permission[] permissions, PermissionListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }
    }
}
