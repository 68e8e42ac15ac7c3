/*
 * Stand-in for Bugly's upgrade module (see com.tencent.bugly.Bugly). There is no upgrade server here: a check
 * finds no new version unless one has been published with publishUpgrade(), which only a test calls, playing
 * the server's part. A download has nowhere to fetch from, so it fails and tells its listener.
 */
package com.tencent.bugly.beta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit = true;
    public static long initDelay;
    public static int largeIconId;
    public static int smallIconId;
    public static boolean autoCheckUpgrade = true;
    public static File storageDir;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
    public static boolean enableHotfix;
    public static UpgradeListener upgradeListener;
    public static UpgradeStateListener upgradeStateListener;
    public static String strNotificationDownloading = "正在下载";
    public static String strNotificationDownloadError = "下载失败";

    private static boolean initialized;
    private static UpgradeInfo publishedUpgrade;
    private static DownloadTask strategyTask;
    private static DownloadListener downloadListener;

    /**
     * initDelay is ignored here: the first check is posted at once, while the library waits that
     * many milliseconds before it starts the upgrade module.
     */
    public static synchronized void init(Context context, boolean isDebug) {
        initialized = true;
        if (autoCheckUpgrade) {
            checkUpgrade(false, false);
        }
    }

    /** Stands in for a new version published on the upgrade server. */
    public static synchronized void publishUpgrade(UpgradeInfo info) {
        publishedUpgrade = info;
    }

    public static void checkUpgrade(final boolean isManual, final boolean isSilence) {
        final UpgradeInfo info;
        synchronized (Beta.class) {
            if (!initialized) {
                return;
            }
            info = publishedUpgrade;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    if (upgradeStateListener != null) upgradeStateListener.onUpgradeNoVersion(isManual);
                    return;
                }
                if (upgradeStateListener != null) upgradeStateListener.onUpgradeSuccess(isManual);
                // When upgradeListener is null, nothing is shown here, whereas the library then
                // shows its own upgrade dialog.
                if (upgradeListener != null) upgradeListener.onUpgrade(0, info, isManual, isSilence);
            }
        });
    }

    public static synchronized UpgradeInfo getUpgradeInfo() {
        return publishedUpgrade;
    }

    public static synchronized DownloadTask getStrategyTask() {
        return strategyTask;
    }

    public static synchronized DownloadTask startDownload() {
        final DownloadTask task = new DownloadTask();
        strategyTask = task;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                task.failed();
                if (downloadListener != null) downloadListener.onFailed(task, -1, "no download server");
            }
        });
        return task;
    }

    public static synchronized void cancelDownload() {
        strategyTask = null;
    }

    public static synchronized void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }
}
