// Stand-in for the com.app.permissions runtime-permission helper: result of a request.
package com.app.permissions;

import java.util.ArrayList;

public interface PermissionListener {

    /** All requested permissions are granted. */
    void onGranted(ArrayList<Permission> permissions);

    /** Called with the permissions that were refused. */
    void onDenied(ArrayList<Permission> permissions);
}
