/*
 * Renders a string as a QR code bitmap with ZXing and can stamp a logo in the middle. createQrCode
 * encodes the content into a bit matrix of the requested size, copies it into an opaque
 * black-and-white ARGB bitmap, then passes it to overlayLogo when a logo is given. Failures come
 * back as null rather than exceptions.
 */
package com.obsalia.xianshi.kl.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成工具
 * <p>
 * Android SDK 生成二维码
 * 依赖 Zxing库
 */
public class QrCodeUtils {

    /**
     * 创建二维码位图
     *
     * @param content      二维码内容字符串
     * @param QR_WIDTH     二维码图片宽度
     * @param QR_HEIGHT    二维码图片高度
     * @param logoBitmap   Logo图标，可为空
     * @return 二维码位图
     */
    public static Bitmap createQrCode(String content, int QR_WIDTH, int QR_HEIGHT, Bitmap logoBitmap) {
        // Null or empty content yields null without calling the encoder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // The highest error correction level lets the code still scan with its center covered
            // by the logo; the margin hint sets the quiet zone in modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 2);

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Pixels are stored row by row, so module (x, y) goes to y * width + x; with width
            // 300, (5, 2) lands at 605.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the array holds no padding between rows.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

            if (logoBitmap != null) {
                bitmap = overlayLogo(bitmap, logoBitmap);
            }

            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 往二维码中间添加Logo图案
     *
     * @param qrCodeBitmap 二维码位图
     * @param logoBitmap   Logo位图
     * @return Logo添加完成的二维码
     */
    private static Bitmap overlayLogo(Bitmap qrCodeBitmap, Bitmap logoBitmap) {
        if (qrCodeBitmap == null) {
            return null;
        }

        if (logoBitmap == null) {
            return qrCodeBitmap;
        }

        int qrCodeBitmapWidth = qrCodeBitmap.getWidth();
        int qrCodeBitmapHeight = qrCodeBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        if (qrCodeBitmapWidth == 0 || qrCodeBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrCodeBitmap;
        }

        // Scales the logo to one fifth of the QR width: a 500-pixel code and a 200-pixel logo give
        // 0.5, drawing the logo 100 pixels wide.
        float scaleFactor = qrCodeBitmapWidth * 1.0f / 5 / logoBitmapWidth;

        Bitmap bitmap = Bitmap.createBitmap(qrCodeBitmapWidth, qrCodeBitmapHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeBitmap, 0, 0, null);
            // Scaling about the bitmap center and drawing the logo centered in unscaled
            // coordinates keeps the shrunken logo centered too.
            canvas.scale(scaleFactor, scaleFactor, qrCodeBitmapWidth / 2, qrCodeBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrCodeBitmapWidth - logoBitmapWidth) / 2, (qrCodeBitmapHeight - logoBitmapHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

}
