/*
 * Handles Beta's upgrade state callbacks and acts only on manual checks. A no-version result
 * records an analytics event, shows the latest-version toast and posts END_CHECK. Success and
 * failure only post END_CHECK. The download-completed and upgrading callbacks do nothing.
 */
package com.obsalia.xianshi.kl.base.upgrade

import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.base.stats.Analytics
import com.obsalia.xianshi.kl.base.upgrade.UpgradeEvent.CheckPhase
import com.obsalia.xianshi.kl.util.ToastUtil
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import org.greenrobot.eventbus.EventBus

/**
 * 维护upgrade app的状态，同步到UI，埋点
 */
class UpgradeStateHandler : UpgradeStateListener {
    override fun onUpgradeNoVersion(manual: Boolean) {
        // Automatic checks return early, so only user-started checks, which posted START_CHECK,
        // receive an END_CHECK.
        if (!manual) return
        Analytics.trackEvent(50038)
        ToastUtil.getInstance().showById(R.string.toast_latest_version)
        EventBus.getDefault().post(UpgradeEvent(CheckPhase.END_CHECK))
    }

    override fun onDownloadCompleted(manual: Boolean) {}

    override fun onUpgrading(manual: Boolean) {}

    override fun onUpgradeSuccess(manual: Boolean) {
        if (!manual) return
        EventBus.getDefault().post(UpgradeEvent(CheckPhase.END_CHECK))
    }

    override fun onUpgradeFailed(manual: Boolean) {
        if (!manual) return
        EventBus.getDefault().post(UpgradeEvent(CheckPhase.END_CHECK))
    }
}
