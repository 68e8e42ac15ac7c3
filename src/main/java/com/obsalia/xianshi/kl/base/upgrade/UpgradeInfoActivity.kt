/*
 * Dialog-style Activity that shows the pending upgrade's title and new-feature text from Beta and
 * lets the user either cancel or start the download. UpgradeAvailableListener starts it. Opening
 * the screen records an analytics event, and each button records its own event and then closes the
 * screen.
 */
package com.obsalia.xianshi.kl.base.upgrade

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.obsalia.xianshi.kl.R
import com.obsalia.xianshi.kl.base.stats.Analytics
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import com.tencent.bugly.beta.download.DownloadTask

class UpgradeInfoActivity : Activity() {
    private lateinit var upgradeInfo: UpgradeInfo
    private lateinit var confirmButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var divider: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upgrade_info)
        val display = windowManager.defaultDisplay
        val layoutParams = window.attributes
        // The window is 78% of the display width. For example, a display 1080 px wide gives (1080
        // * 0.78).toInt() = 842 px.
        layoutParams.width = (display.width * 0.78).toInt()
        window.attributes = layoutParams
        // Touches outside the window don't close it, so the user has to press one of the two
        // buttons.
        this.setFinishOnTouchOutside(false)
        // If fetching the upgrade info throws, the screen closes before any view is bound.
        try {
            upgradeInfo = Beta.getUpgradeInfo()
        } catch (e: Exception) {
            finish()
            return
        }
        if (upgradeInfo == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_des_title).text = upgradeInfo.title
        findViewById<TextView>(R.id.tv_des_info).text = upgradeInfo.newFeature
        cancelButton = findViewById(R.id.tv_hold_on)
        cancelButton.setOnClickListener {
            Beta.cancelDownload()
            Analytics.trackEvent(50040)
            finish()
        }
        confirmButton = findViewById(R.id.tv_now)
        confirmButton.setOnClickListener {
            val downloadTask: DownloadTask = Beta.startDownload()
            // UpgradeDownloadListener is registered only when the returned task's status differs
            // from 1, so its error toast covers only those downloads.
            if (downloadTask.status != 1) {
                Beta.registerDownloadListener(UpgradeDownloadListener())
            }
            Analytics.trackEvent(50041)
            finish()
        }
        divider = findViewById(R.id.line)
        Analytics.trackEvent(50039)
    }


}
