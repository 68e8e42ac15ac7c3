/*
 * Asks for runtime permissions through the PermissionManager library and reports the result to a
 * simple granted or denied callback. On denial it also opens BaseDialogActivity listing the
 * refused permissions. Access goes through one lazily created shared instance.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.content.Intent;

import com.app.permissions.Permission;
import com.app.permissions.PermissionListener;
import com.app.permissions.PermissionManager;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;

import java.util.ArrayList;

/**
 * 用来请求动态权限的类
 */
public class PermissionRequester {

    private static PermissionRequester instance;

    private PermissionRequester() {
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from creating two
     * instances.
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }

        return instance;
    }

    /**
     * 请求权限的方法
     *
     * @param context    {@link Context} 上下文
     * @param permission {@link Permission} 请求的权限
     */
    public void requestPermissions(final Context context, final PermissionCallback callback,
                                   Permission... permission) {
        // Every call shares request code 1000; the callback may be null, in which case only the
        // denial dialog reacts.
        PermissionManager.with(context)
                .requestCode(1000)
                .permissions(permission)
                .listener(new PermissionListener() {
                    @Override
                    public void onGranted(ArrayList<Permission> arrayList) {
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(ArrayList<Permission> arrayList) {
                        // The caller hears about the denial before the explanation dialog is
                        // started.
                        if (callback != null) {
                            callback.onDenied();
                        }
                        showPermissionDialog(context, arrayList);
                    }
                })
                .request();
    }

    /**
     * Joins the denied names with commas and no spaces, so names A, B and C become A,B,C, then
     * opens BaseDialogActivity with view type 2 and that string as extras.
     */
    private void showPermissionDialog(Context context, ArrayList<Permission> permissions) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {
            if (i == permissions.size() - 1) {
                builder.append(permissions.get(i).getName());
            } else {
                builder.append(permissions.get(i).getName());
                builder.append(",");
            }
        }

        // The names are joined before this check, but with a null context no dialog is opened.
        if (context == null) {
            return;
        }

        String messages = builder.toString();
        Intent intent = new Intent(context, BaseDialogActivity.class);
        intent.putExtra("ADD_VIEW_TYPE", 2);
        intent.putExtra("need_to_set_permissions", messages);
        context.startActivity(intent);
    }

    /**
     * 请求权限回调
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
