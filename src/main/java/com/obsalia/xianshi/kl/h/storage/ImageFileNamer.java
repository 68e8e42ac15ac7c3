/*
 * Builds an absolute path for a new png image in a directory owned by the app. The file name is
 * the MD5 hex digest of the current time, to the millisecond.
 */
package com.obsalia.xianshi.kl.h.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageFileNamer {

    public static String getImagePath(Context context) {
        String dir = null;
        // Internal files storage is used only when external storage is both unmounted and
        // removable; in every other case the app's external Pictures directory is used.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getFilesDir();
            dir = cacheDir.getAbsolutePath();
        } else {
            File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (cacheDir != null) {
                dir = cacheDir.getAbsolutePath();
            }
        }
        File file = new File(dir + File.separator + createFileName());
        return file.getAbsolutePath();
    }

    // MD5 hex of the current timestamp, used as the png file name
    @SuppressLint("SimpleDateFormat")
    private static String createFileName() {
        // Two calls in the same millisecond produce the same name.
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()).getBytes("utf-8"));
            byte[] b = md.digest();
            int i;
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0 to 255: -1 becomes 255 and
                // prints "ff". Values below 16 get a leading zero, so 10 prints "0a", and a
                // successful name is always 32 hex characters.
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    result.append("0");
                result.append(Integer.toHexString(i));
            }
        } catch (Exception e) {
            // On failure the name falls back to whatever was appended so far, possibly just
            // ".png".
            e.printStackTrace();
        }
        return result.toString() + ".png";
    }
}
