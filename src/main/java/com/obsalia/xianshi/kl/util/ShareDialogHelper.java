/*
 * Renders share posters by drawing text onto a copy of a drawable resource and passing the bitmap
 * to DensityUtil.saveImageWithPermission, which writes it as a JPEG once storage permission is
 * granted. The invite poster draws the stored invite code, and the cash poster draws the stored
 * cash sum as well. Results arrive only through the callback, as the saved file path, and nothing
 * is reported when permission is denied or the file cannot be opened.
 */
package com.obsalia.xianshi.kl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.obsalia.xianshi.kl.R;
import com.obsalia.xianshi.kl.base.App;

public class ShareDialogHelper {
    private static ShareDialogHelper instance = null;

    private ShareDialogHelper() {
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so that two threads
     * racing here do not both construct it.
     */
    public static ShareDialogHelper getInstance() {
        if (instance == null) {
            synchronized (ShareDialogHelper.class) {
                if (instance == null) {
                    instance = new ShareDialogHelper();
                }
            }
        }
        return instance;
    }

    public void drawInvitePoster(final Context context, int drawResId, final ImageSaver.ImageUrlCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawResId);
        // Bitmaps decoded from resources are immutable and a Canvas needs a mutable bitmap, so the
        // ARGB_8888 copy is the one drawn on and saved.
        bitmap  = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // With no stored code, the poster shows six asterisks.
        String inviteCode = PrefsUtils.getString(App.getAppContext(), "my_invite_code", "******");
        // The position is a fixed fraction of the bitmap size, multiplied before dividing to keep
        // precision: a 1080 by 1540 bitmap gives x = 1080 * 180 / 720 = 270 and y = 1540 * 690 /
        // 1027 = 1034 after truncation, with y being the text baseline.
        int xPos = canvas.getWidth() * 180 / 720;
        int yPos = canvas.getHeight() * 690 / 1027;
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        // The text size comes from screen density, not from the bitmap size, so it does not scale
        // with the decoded image.
        paint.setTextSize(DensityUtil.dpToPx(context, 50F));
        paint.setFakeBoldText(true);
        canvas.drawText(inviteCode, xPos, yPos, paint);

        // The wrapper only forwards the path; both posters save to the same file, so a later
        // poster replaces an earlier one.
        DensityUtil.saveImageWithPermission(context, bitmap, new ImageSaver.ImageUrlCallback() {
            @Override
            public void onImageUrl(String imageUrl) {
                callback.onImageUrl(imageUrl);
            }
        });
    }

    public void drawCashPoster(final Context context, int drawResId, final ImageSaver.ImageUrlCallback callback) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawResId);
        bitmap  = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        // The stored int goes through formatAmount, which divides it by 100, so a stored 1234
        // becomes "12.34" before filling the placeholder_yuan format string.
        String cashSum = DensityUtil.formatAmount(String.valueOf(PrefsUtils.getInt(App.getAppContext(), "cash_sum", 0)));
        String cashAtom = String.format(context.getResources().getString(R.string.placeholder_yuan), cashSum);
        int xPos = canvas.getWidth() * 305 / 720;
        int yPos = canvas.getHeight() * 410 / 1027;
        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.share_cash_color));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.dpToPx(context, 30F));
        paint.setFakeBoldText(true);
        canvas.drawText(cashAtom, xPos, yPos, paint);

        String inviteCode = PrefsUtils.getString(App.getAppContext(), "my_invite_code", "******");
        xPos = canvas.getWidth() * 180 / 720;
        yPos = canvas.getHeight() * 690 / 1027;
        // A fresh Paint keeps the cash text's color and size from carrying over to the invite
        // code, which is drawn at the same spot and size as on the invite poster.
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.dpToPx(context, 50F));
        paint.setFakeBoldText(true);
        canvas.drawText(inviteCode, xPos, yPos, paint);

        DensityUtil.saveImageWithPermission(context, bitmap, new ImageSaver.ImageUrlCallback() {
            @Override
            public void onImageUrl(String imageUrl) {
                callback.onImageUrl(imageUrl);
            }
        });
    }

}
