/*
 * Static helpers used across the app: dp and sp to pixel conversion, reflective resizing of
 * TabLayout tabs, formatting of an amount divided by 100, process lookups through ActivityManager,
 * clipboard copy with an optional toast, a stored risk-status check and a permission-gated JPEG
 * save. dpToPxDefault, getString, copyToClipboard and the risk check use App.getAppContext()
 * instead of a passed Context. The save helper returns nothing and reports its result only through
 * the given callback, after write permission is granted.
 */
package com.obsalia.xianshi.kl.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.permissions.Permission;
import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;

public class DensityUtil {

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to nearest
     * for non-negative input: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px, and 10dp at 1.5
     * gives 15.5, so 15px.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same conversion, using the application context's density for callers without a Context.
     */
    public static int dpToPxDefault(float dp) {
        return dpToPx(App.getAppContext(), dp);
    }

    /**
     * Uses scaledDensity, which includes the user's font-size setting, so the same sp value gives
     * more pixels when system text is enlarged; rounding works as in dpToPx.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Resolves the resource id against the application context; an unknown id throws
     * Resources.NotFoundException.
     */
    public static String getString(int id) {
        return App.getAppContext().getString(id);
    }

    /**
     * Sets each tab's width to the width of its text and gives it 12dp margins on both sides.
     *
     * @param context context.
     * @param tabs    to adjust tab layout spacing.
     */
    public static void adjustTabStripSpacing(Context context, TabLayout tabs) {
        if (tabs == null) {
            return;
        }
        try {
            // Private fields are looked up by exact name on the runtime class only. A TabLayout
            // subclass, or a layout without "slidingTabIndicator", ends in the logged NoSuchFieldException,
            // and tabs handled before the failure keep their new size.
            final Field stripField = tabs.getClass().getDeclaredField("slidingTabIndicator");
            stripField.setAccessible(true);
            // The strip is cast to LinearLayout, and its children are the individual tab views,
            // each of which is searched again for the private field "textView".
            LinearLayout stripLayout = (LinearLayout) stripField.get(tabs);
            final int dp12 = dpToPx(context, 12);
            for (int i = 0; i < stripLayout.getChildCount(); i++) {
                View tabView = stripLayout.getChildAt(i);
                final Field textField = tabView.getClass().getDeclaredField("textView");
                textField.setAccessible(true);
                TextView textView = (TextView) textField.get(tabView);

                // Padding is cleared so that the width set below is taken up by the text alone.
                tabView.setPadding(0, 0, 0, 0);

                // Measure the text if it has not been laid out yet to get its width
                int width = textView.getWidth();
                if (width == 0) {
                    // measure(0, 0) passes the spec value 0, which is UNSPECIFIED with size 0, so
                    // the text reports its natural width.
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }

                // set the layout params and invalidate
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // The cast holds because the tab views are children of the LinearLayout strip;
                // setLayoutParams then requests a new layout with the text width and 12dp on each
                // side.
                params.width = width;
                params.leftMargin = dp12;
                params.rightMargin = dp12;
                tabView.setLayoutParams(params);
                tabView.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measuring UNSPECIFIED in both directions makes getMeasuredWidth and getMeasuredHeight return
     * the view's own desired size, even before it has been laid out.
     */
    public static void measureUnspecified(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    // Converts an amount in cents to a string with two decimals
    public static String formatAmount(String s) {
        // parseInt accepts only a whole decimal number within int range and throws
        // NumberFormatException otherwise; "12345" becomes 123.45, and "5" becomes "0.05" because
        // the 0.00 pattern forces a leading zero and two decimals.
        double amount = Integer.parseInt(s) / 100.0;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amount);
    }

    // Get the name of the current process, or null if it is not found
    @Nullable
    public static String getCurrentProcessName(Context context) {
        // Matches the running process list against this process's pid; a null ActivityManager or
        // no matching entry falls through to null.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    // Check if the processName process is running.
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            // Names are compared exactly and case-sensitively, and the first match returns true.
            if (processInfos.get(i).processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    // Check if the processName process is in the background.
    public static boolean isProcessInBackground(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            if (appProcess.processName.equals(processName)) {
                // Any importance other than IMPORTANCE_FOREGROUND, including visible or service
                // levels, counts as background; a process missing from the list returns false, the
                // same as a foreground one.
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void copyToClipboard(String text, String toastText) {
        ClipboardManager cm = (ClipboardManager) App.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is labelled "primary"; when no ClipboardManager is available the copy is
            // skipped, but the toast below still shows.
            cm.setPrimaryClip(ClipData.newPlainText("primary", text));
        }

        // toastText must not be null; an empty string copies without any toast.
        if (toastText.isEmpty()) {
            return;
        }

        ToastUtil.getInstance().show(toastText);
    }

    public static boolean showRiskWarningIfRejected() {
        // A missing preference defaults to an empty string, so only a stored value equal to REJECT
        // in any letter case shows the warning and returns true.
        String riskStatus = PrefsUtils.getString(App.getAppContext(), "user_risk_status", "");
        if ("REJECT".equalsIgnoreCase(riskStatus)) {
            ToastUtil.getInstance().showById(R.string.user_risk);
            return true;
        }

        return false;
    }

    public static void saveImageWithPermission(Context context, Bitmap bitmap, ImageSaver.ImageUrlCallback callback) {
        PermissionRequester.getInstance().requestPermissions(context, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                // The image always goes to IMAGE/customShare.jpg under the external storage root,
                // so each save overwrites the previous one.
                String imagePath = Environment.getExternalStorageDirectory() + File.separator + "IMAGE";
                File fileDir = new File(imagePath);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, "customShare.jpg");
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG setting; the callback is reached only when
                    // the stream opened, so a FileNotFoundException from the constructor skips it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    callback.onImageUrl(file.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed whether or not compression succeeded, and a
                    // failure here is only logged.
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied() {
                // A denial shows a toast and never calls the callback.
                ToastUtil.getInstance().showById(R.string.share_permission);
            }
        }, Permission.WRITE_EXTERNAL_STORAGE);
    }
}
