/*
 * Gives the app two ways to run a Runnable: a fixed pool of background-priority threads, sized at
 * twice the processor count and fed by an unbounded queue, or a post to the main looper's handler.
 * Callers pick by method, and both entry points share this one object's state.
 */
package com.obsalia.xianshi.kl.executor

import android.os.Handler
import android.os.Looper
import android.os.Process
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppExecutors {

    private val cpuCount = Runtime.getRuntime().availableProcessors()
    private val keepAliveUnit = TimeUnit.SECONDS
    private val workQueue: LinkedBlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()
    /**
     * 后台任务的线程池，线程池优先级较低
     */
    private var threadFactory: ThreadFactory = PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)

    /**
     * Core and maximum sizes are equal, so 4 cores means exactly 8 threads, and extra tasks wait
     * in workQueue instead of spawning more threads.
     */
    private val backgroundExecutor =
        ThreadPoolExecutor(cpuCount * 2, cpuCount * 2, 60, keepAliveUnit, workQueue, threadFactory)

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    fun runInBackground(r: Runnable) {
        backgroundExecutor.execute(r)
    }

    fun runOnMainThread(r: Runnable) {
        mainHandler.post(r)
    }

}
