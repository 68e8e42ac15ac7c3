/*
 * Wraps android.os.CountDownTimer so a countdown can be paused and resumed. remaining is refreshed
 * on each tick, and start builds a fresh timer from whatever remains. Calls go create,
 * setDuration, optionally setInterval and setListener, then start; pause, stop and start again may
 * follow.
 */
package com.obsalia.xianshi.kl.ui.feed;

import android.os.CountDownTimer;

import com.obsalia.xianshi.kl.base.App;
import com.obsalia.xianshi.kl.util.PrefsUtils;

/**
 * Treasure-box countdown built with a fluent setup. pause() stops ticking and keeps the time left
 * under "countdown_last_time", the value AbstractsFragment restarts from in onStart.
 */
public class CountdownHelper {

    /**
     * Tick period in milliseconds, one second unless setInterval changes it.
     */
    private long interval = 1000;
    private long remaining;
    private boolean running;
    private CountdownListener listener;
    private CountDownTimer timer;

    public static CountdownHelper create() {
        return new CountdownHelper();
    }

    public CountdownHelper setDuration(long duration) {
        this.remaining = duration;
        return this;
    }

    public CountdownHelper setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public CountdownHelper setListener(CountdownListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Cancelling any earlier timer first keeps two timers from ticking at once when start is
        // called twice.
        cancelTimer();
        running = true;
        timer = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                remaining = 0;
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        // A finished or stopped countdown has running false, so pause then stores nothing and the
        // saved value is kept.
        if (!running) {
            return;
        }
        cancelTimer();
        running = false;
        PrefsUtils.putLong(App.getAppContext(), "countdown_last_time", remaining);
    }

    /**
     * Unlike pause, stop writes nothing to prefs and leaves remaining as of the last tick, so a
     * later start resumes from there.
     */
    public void stop() {
        cancelTimer();
        running = false;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
