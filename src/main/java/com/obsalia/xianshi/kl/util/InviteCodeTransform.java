package com.obsalia.xianshi.kl.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.ui.me.profile.QrCodeActivity;

import java.security.MessageDigest;

/**
 * Draws a QR code for the share link plus the invite code over the incoming bitmap.
 */
public class InviteCodeTransform extends BitmapTransformation {

    /** unique id. */
    private final String id = QrCodeActivity.class.getPackage().getName()
            + ".QrCodeActivity.QrBitmapTransformation";
    private final byte[] idBytes = id.getBytes(CHARSET);

    private String code;

    public InviteCodeTransform(String code){
        this.code = code;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // The code is appended directly to the base link; a null code is appended as the text
        // "null".
        return QrCodeUtils.createQrCode(ShareUrls.apprenticeUrl + code, outWidth, outHeight,
                toTransform);
    }

    @Override
    public boolean equals(Object obj) {
        // Every instance counts as equal whatever its code, so cache lookups do not tell codes
        // apart.
        return obj instanceof InviteCodeTransform;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the fixed id goes into the disk cache key; the code is left out.
        messageDigest.update(idBytes);
    }
}
