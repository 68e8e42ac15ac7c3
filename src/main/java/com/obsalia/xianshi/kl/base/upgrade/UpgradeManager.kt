/*
 * Configures Beta's upgrade checks and starts them. init() sets the options and listeners: no
 * automatic init or check, icons, the public Downloads directory, and the Activities allowed to
 * show upgrade UI. initInBackground() later runs Beta.init and a non-manual check off the main
 * thread. checkUpgrade() is the user-triggered path.
 */
package com.obsalia.xianshi.kl.base.upgrade

import android.os.Environment
import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.base.App
import com.obsalia.xianshi.kl.executor.AppExecutors
import com.obsalia.xianshi.kl.ui.home.MainActivity
import com.obsalia.xianshi.kl.ui.me.setting.SettingActivity
import com.obsalia.xianshi.kl.util.ToastUtil
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadTask
import org.greenrobot.eventbus.EventBus

object UpgradeManager {

    /**
     * This is a single stateless object, so the executor receives the same Runnable instance on
     * every call.
     */
    private object InitUpgradeRunnable : Runnable {
        override fun run() {
            Beta.init(App.getAppContext(), false)
            Beta.checkUpgrade(false, false)
        }
    }

    fun init() {
        // With autoInit and autoCheckUpgrade turned off, Beta starts and checks only through the
        // calls made in this object.
        Beta.autoInit = false
        Beta.initDelay = 0
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.smallIconId = R.drawable.ic_download
        Beta.autoCheckUpgrade = false
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.canShowUpgradeActs.add(SettingActivity::class.java)
        Beta.enableHotfix = false
        Beta.upgradeListener = UpgradeAvailableListener()
        Beta.upgradeStateListener = UpgradeStateHandler()
    }

    fun initInBackground() {
        AppExecutors.runInBackground(InitUpgradeRunnable)
    }

    fun checkUpgrade() {
        val task = Beta.getStrategyTask()
        // While the strategy task is downloading, a new check isn't started and the downloading
        // toast is shown instead.
        if (task != null && task.status == DownloadTask.DOWNLOADING) {
            ToastUtil.getInstance().show(Beta.strNotificationDownloading)
            return
        }
        // START_CHECK is posted only after the downloading guard has passed. UpgradeStateHandler
        // posts the matching END_CHECK from its manual callbacks.
        EventBus.getDefault().post(UpgradeEvent(UpgradeEvent.CheckPhase.START_CHECK))
        Beta.checkUpgrade(true, false)
    }
}
