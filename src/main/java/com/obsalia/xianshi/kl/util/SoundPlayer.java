package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obsalia.xianshi.kl.R;

import java.util.concurrent.Executors;

/**
 * Plays one bundled reward sound; load() must finish before play() makes any sound.
 */
public class SoundPlayer {

    private Context context;
    private SoundPool soundPool;
    private int soundId;

    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call starts a new single-thread executor, so two quick calls can run at the same time.
     */
    public void load() {
        // Loads the sound off the calling thread
        Executors.newSingleThreadExecutor().submit(new Runnable() {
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
     * Called before load() has run, soundPool is null; the exception is swallowed.
     */
    public void release() {
        try {
            soundPool.unload(soundId);
            soundPool.release();
            soundPool = null;
        } catch (Throwable t) {
            // ignore
        }
    }
}
