/*
 * Wraps an Android Handler so that queued runnables and the message callback are reached only
 * through weak references. Each posted runnable gets a TaskNode in a doubly linked list behind the
 * sentinel taskList, and the Handler queue holds only that node's SafeRunnable, which points back
 * to the runnable and node weakly; the list is what keeps them reachable until the task runs or is
 * removed. Running a task or calling removeCallbacks detaches its node, and all nodes of one timer
 * share one lock. Messages go to the callback given at construction, if there is one.
 */
package com.obsalia.xianshi.kl.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper that holds posted runnables and the message callback only weakly.
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class TimeoutTimer {

    // Handler that forwards messages to a weakly held callback
    private final WeakCallbackHandler handler;
    /**
     * Strong reference that keeps the constructor's callback reachable for as long as this timer,
     * while the handler holds it only weakly; it is null for the no-argument constructor.
     */
    private final Handler.Callback callback;
    /**
     * Sentinel head with a null runnable; it is never detached, and searches start at its next
     * node.
     */
    private final TaskNode taskList;
    /**
     * One ReentrantLock guards the whole list; reentrancy matters because removeTask holds it
     * while detach locks it again.
     */
    private Lock lock;

    /**
     * The Handler is created on the calling thread's Looper, so that thread must have one.
     */
    public TimeoutTimer() {
        this.lock = new ReentrantLock();
        this.taskList = new TaskNode(lock, null);
        this.handler = new WeakCallbackHandler();
        this.callback = null;
    }

    public TimeoutTimer(Handler.Callback cb) {
        this.lock = new ReentrantLock();
        this.taskList = new TaskNode(lock, null);
        this.handler = new WeakCallbackHandler(new WeakReference<>(cb));
        this.callback = cb;
    }

    public final boolean post(Runnable r) {
        // The Handler only ever sees the wrapper, so removal by the caller's runnable has to go
        // through removeCallbacks here.
        return handler.post(wrapTask(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapTask(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        // Each call removes one posting: nodes are inserted right after the head, so a runnable
        // posted twice loses its most recent posting first, and a runnable not in the list leaves
        // the queue untouched.
        final SafeRunnable runnable = taskList.removeTask(r);
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    public final boolean sendMessage(Message msg) {
        // Messages bypass the task list and reach handleMessage.
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        // Forwards to the Handler, where a null token clears every queued callback and message.
        handler.removeCallbacksAndMessages(token);
    }

    private SafeRunnable wrapTask(Runnable r) {
        if (r == null) {
            // A null runnable fails here, before any node is created.
            throw new NullPointerException("Runnable can't be null");
        }

        final TaskNode node = new TaskNode(lock, r);
        // New nodes go directly after the head, so the list runs from the newest posting to the
        // oldest.
        taskList.insertAfter(node);
        return node.task;
    }

    static class TaskNode {
        TaskNode prev, next;
        final Runnable runnable;
        final SafeRunnable task;
        Lock lock;

        public TaskNode(Lock lock, Runnable r) {
            this.runnable = r;
            this.lock = lock;
            // Each node builds exactly one wrapper, the same object later given to the Handler and
            // to handler.removeCallbacks.
            this.task = new SafeRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        /**
         * 1. Connect the nodes nearby.
         * 2. Return this node.task.
         **/
        public SafeRunnable detach() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }

                // Clearing both links makes a second detach a no-op, so run and removeCallbacks
                // can both detach the same node.
                prev = next = null;
            } finally {
                lock.unlock();
            }

            return task;
        }

        /**
         * Insert the node to the next of the current node.
         */
        public void insertAfter(TaskNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }

                // Places node between this node and its old successor; node must not already be
                // linked into a list.
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Traverse the linked list to find r as node.runnable.
         * If found, remove the node from the list and return node.task,
         * otherwise return NULL.
         */
        public SafeRunnable removeTask(Runnable r) {
            SafeRunnable removeTask = null;
            lock.lock();
            try {
                // Compares by identity, not equals, and skips the head.
                for (TaskNode node = next; node != null; node = node.next) {
                    if (node.runnable == r) {
                        removeTask = node.detach();
                        break;
                    }
                }
            } finally {
                lock.unlock();
            }

            return removeTask;
        }
    }

    static class SafeRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        SafeRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is detached before the runnable runs, so a runnable that posts itself again
            // gets a fresh node, and a removeCallbacks call made inside it targets that new
            // posting.
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            if (node != null) {
                node.detach();
            }

            // A runnable that is no longer reachable is skipped silently.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        WeakCallbackHandler() {
            this.callbackRef = null;
        }

        WeakCallbackHandler(WeakReference<Handler.Callback> wr) {
            this.callbackRef = wr;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped when there is no callback, whether from the no-argument
            // constructor or because it has been collected.
            if (callbackRef == null) {
                return;
            }

            Handler.Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }
}
