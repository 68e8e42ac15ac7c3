/*
 * Handles download callbacks for Beta. Receiving data and completion do nothing, and any failure
 * shows Beta's download-error text as a toast, whatever the code or message.
 */
package com.obsalia.xianshi.kl.base.upgrade

import com.obsalia.xianshi.kl.util.ToastUtil
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask

class UpgradeDownloadListener : DownloadListener{
    override fun onReceive(downloadTask: DownloadTask?) {

    }

    override fun onCompleted(downloadTask: DownloadTask?) {

    }

    override fun onFailed(downloadTask: DownloadTask?, code: Int, errorMsg: String?) {
        ToastUtil.getInstance().show(Beta.strNotificationDownloadError);
    }
}
