/*
 * Reacts to Beta's upgrade callback by opening UpgradeInfoActivity from the application context,
 * but only when upgrade info is present and the process is in the foreground.
 */
package com.obsalia.xianshi.kl.base.upgrade

import android.content.Intent
import com.obsalia.xianshi.kl.base.App
import com.obsalia.xianshi.kl.util.DensityUtil
import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.upgrade.UpgradeListener

class UpgradeAvailableListener : UpgradeListener {
    override fun onUpgrade(
        ret: Int,
        upgradeInfo: UpgradeInfo?,
        isManual: Boolean,
        isSilence: Boolean
    ) {
        if (upgradeInfo == null) return
        // No screen is launched while the app is in the background.
        if (DensityUtil.isProcessInBackground(App.getAppContext(),App.getAppContext().packageName)) return
        val intent = Intent(App.getAppContext(), UpgradeInfoActivity::class.java)
        // The application context is not an Activity, so starting an Activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.getAppContext().startActivity(intent)
    }
}
