/*
 * Creates threads that first try to apply the given Android priority from inside the new thread,
 * ignoring any failure, and then run the task if it is non-null.
 */
package com.obsalia.xianshi.kl.executor

import android.os.Process
import java.util.concurrent.ThreadFactory

class PriorityThreadFactory(private val priority: Int) : ThreadFactory {
    override fun newThread(r: Runnable?): Thread {
        val wrapperRunnable = Runnable {
            try {
                Process.setThreadPriority(priority)
            } catch (t: Throwable) {
                // 有的设置可能会失败
            }
            r?.run()
        }
        return Thread(wrapperRunnable)
    }

}
