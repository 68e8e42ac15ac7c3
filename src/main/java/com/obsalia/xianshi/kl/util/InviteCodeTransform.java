/*
 * A Glide bitmap transformation that replaces the loaded bitmap with a QR code, sized to the
 * requested output, for the share URL followed by an invite code. Equality, the hash and the disk
 * cache key all depend on the code, so images for different codes are cached separately.
 */
package com.obsalia.xianshi.kl.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obsalia.xianshi.kl.config.ShareUrls;
import com.obsalia.xianshi.kl.ui.me.profile.QrCodeActivity;

import java.security.MessageDigest;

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
        // The pool is not used; toTransform and the target size are passed to createQrCode.
        return QrCodeUtils.createQrCode(ShareUrls.apprenticeUrl + code, outWidth, outHeight,
                toTransform);
    }

    @Override
    public boolean equals(Object obj) {
        // Instances with the same code count as equal, so cache lookups tell codes apart.
        return obj instanceof InviteCodeTransform && TextUtils.equals(code, ((InviteCodeTransform) obj).code);
    }

    @Override
    public int hashCode() {
        // Equal codes give equal strings here, which matches equals; a null code hashes as the
        // text "null".
        return (id + code).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The fixed id and the code go into the disk cache key.
        messageDigest.update(idBytes);
        // String.valueOf turns a null code into "null" before it is hashed into the key.
        messageDigest.update(String.valueOf(code).getBytes(CHARSET));
    }
}
