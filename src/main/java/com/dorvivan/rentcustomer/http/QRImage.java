/*
 * Renders text as a black-on-white QR code bitmap with ZXing, encoding the text as UTF-8 with a
 * one-module quiet zone.
 */
package com.dorvivan.rentcustomer.http;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRImage {

    /**
     * Draws the QR code of text, width by height pixels, into iv as a bitmap. Empty text or an
     * encoding failure leaves iv unchanged.
     */
    public static void createQRImage(String text, ImageView iv, int width, int height) {
        if (text == null || text.length() == 0) return;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN 1 keeps the quiet zone to one module, so the code fills more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Holds one ARGB int per pixel in row-major order at index y*width+x, e.g. with width
            // 200, pixel (5,2) sits at 405. The loops rely on the matrix being exactly width by
            // height, which is what encode is asked for.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            iv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
