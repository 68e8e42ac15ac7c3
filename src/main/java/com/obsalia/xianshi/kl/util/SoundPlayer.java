package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obsalia.xianshi.kl.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plays one bundled reward sound; load() must finish before play() makes any sound.
 */
public class SoundPlayer {

    private Context context;
    private volatile SoundPool soundPool;
    private volatile int soundId;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads run one after another on this player's own worker thread.
     */
    public void load() {
        // Loads the sound off the calling thread
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // A reload releases the previous pool first so only one stays alive.
                if (soundPool != null) {
                    try {
                        soundPool.release();
                    } catch (Throwable t) {
                        // ignore
                    }
                    soundPool = null;
                }
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                soundId = soundPool.load(context, R.raw.reward, 1);
            }
        });
    }

    public void play() {
        // Returns quietly until the background load has set a nonzero sound id.
        if (soundPool == null || soundId == 0) return;
        try {
            soundPool.play(soundId, 0.8f, 0.8f, 0, 0, 1);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Runs on the worker after any pending load, then stops the worker; a second call does
     * nothing. Without a load soundPool is null; the exception is swallowed.
     */
    public void release() {
        if (executor.isShutdown()) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    soundPool.unload(soundId);
                    soundPool.release();
                    soundPool = null;
                } catch (Throwable t) {
                    // ignore
                }
            }
        });
        executor.shutdown();
    }
}
