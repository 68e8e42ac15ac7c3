/*
 * Runs the refused-permission path end to end. With InvitationCodeHelper's device id cleared,
 * launching asks for READ_PHONE_STATE, and the test answers with a denial as the system would. The
 * dialog that follows has a settings button, and its intent is read from Host's outside list.
 */
package com.obsalia.xianshi.kl.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.dialog.BaseDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import stubhost.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: a permission the user refuses leads to the app's settings page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    @Test
    public void refusingThePhoneStatePermissionOffersTheAppsSettingsPage() throws Exception {
        // A fresh process: the device id is not known yet, so the profile tab asks for it.
        Field deviceId = InvitationCodeHelper.class.getDeclaredField("deviceId");
        deviceId.setAccessible(true);
        // The field is static, so null is passed as the target.
        deviceId.set(null, null);
        Host host = new Host();
        host.signIn("13800000401");
        Activity main = host.launch();

        // The system's permission dialog: the user refuses.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // The activity's result callback is called directly, with the request code and permissions
        // it asked for and one denial.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Activity dialog = host.settle();
        assertTrue(dialog instanceof BaseDialogActivity);
        assertTrue(Host.visibleTexts(dialog).contains("请在设置中开启读取手机状态权限"));

        dialog.findViewById(R.id.btn_setting).performClick();
        host.settle();
        // The settings page is outside the app, so Host keeps its intent in outside rather than
        // starting it; the last entry is the newest.
        Intent settings = host.outside.get(host.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data names the app's own package, so the page opened is this app's details.
        assertEquals("package:com.obsalia.xianshi.kl", settings.getDataString());
    }
}
