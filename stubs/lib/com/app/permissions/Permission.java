// Stand-in for the com.app.permissions runtime-permission helper: the permissions the app asks for.
package com.app.permissions;

import android.Manifest;

public enum Permission {

    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入存储"),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储"),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "读取手机状态");

    final String permission;
    private final String name;

    Permission(String permission, String name) {
        this.permission = permission;
        this.name = name;
    }

    /** The name shown to the user. */
    public String getName() {
        return name;
    }
}
