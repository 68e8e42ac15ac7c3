/*
 * Glide bitmap transformation that draws the source image through a clamped BitmapShader into a
 * rounded rectangle, on a pooled ARGB_8888 bitmap of the same size. equals, hashCode and
 * updateDiskCacheKey all depend on radius and margin, so Glide caches each combination separately.
 */
package com.obsalia.xianshi.kl.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of the incoming bitmap; the rounded area is inset by margin on every side.
 * The context is not needed by Glide 4's BitmapTransformation.
 */
public class RoundCornerTransform extends BitmapTransformation {

    /** unique id. */
    private static final String ID = "com.obsalia.xianshi.kl.glide.RoundCornerTransform";

    private final int radius;
    private final int margin;

    public RoundCornerTransform(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source size rather than outWidth and outHeight. Alpha is turned on
        // so the corners and the margin band can stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200x100 bitmap with margin 4 and radius 10 is painted only inside the rect
        // from (4,4) to (196,96), with 10-pixel corner radii.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the result from the canvas before it is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoundCornerTransform
                && ((RoundCornerTransform) obj).radius == radius
                && ((RoundCornerTransform) obj).margin == margin;
    }

    @Override
    public int hashCode() {
        // Built from the same string as the disk cache key; for example, radius 8 and margin 2
        // give ID + "8_2".
        return (ID + radius + "_" + margin).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + "_" + margin).getBytes(CHARSET));
    }
}
