/*
 * Checks the cache-size text that CacheManager reports for the files in Glide's photo cache
 * folder. sizeOf empties that folder, writes one file per given length, asks for the size, and
 * waits for the callback.
 */
package com.obsalia.xianshi.kl.ui.me.setting;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cache size shown in the settings, from the files in Glide's cache folder. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private String sizeOf(long... lengths) throws IOException {
        File dir = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        // Only the folder's direct files are removed, so each call starts from the lengths it
        // writes.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        for (int i = 0; i < lengths.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "f" + i))) {
                out.write(new byte[(int) lengths[i]]);
            }
        }
        final AtomicReference<String> size = new AtomicReference<>();
        CacheManager.getInstance().calculateCacheSize(new CacheManager.CacheSizeCallback() {
            @Override
            public void onSizeCalculated(String cacheSize) {
                size.set(cacheSize);
            }
        });
        // Idles the main looper so a result posted to it is delivered, for up to 200 rounds of 10
        // ms (about 2 s); a missing callback returns null and fails the assertion.
        for (int i = 0; i < 200 && size.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return size.get();
    }

    @Test
    public void sizesRoundKilobytesUpAndCutMegabytesToTwoDecimals() throws IOException {
        assertEquals("0KB", sizeOf());
        // 500 bytes is under one kilobyte but still shows as 1KB.
        assertEquals("1KB", sizeOf(500));
        // 1025 bytes is just over one kilobyte and rounds up to 2KB.
        assertEquals("2KB", sizeOf(1024, 1));
        assertEquals("1.5MB", sizeOf(1024 * 1024, 512 * 1024));
        // 1600000 / 1048576 = 1.5259, cut to 1.52 rather than rounded to 1.53.
        assertEquals("1.52MB", sizeOf(1600000));
    }
}
