// Stand-in for ZXingLite's CodeUtils (com.king.zxing.util) under the letter names an obfuscated build gave it, as
// the app's code calls it (the served zxing-lite has no such class name): QR codes drawn with ZXing's own
// QRCodeWriter (com.google.zxing:core). b = createQRCode(content, size), c = with a logo, d = with a logo taking
// ratio of the code's width.
package com.king.zxing.p;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class a {
    private static final float DEFAULT_LOGO_RATIO = 0.2f;

    public static Bitmap b(String content, int heightPix) {
        return d(content, heightPix, null, DEFAULT_LOGO_RATIO);
    }

    public static Bitmap c(String content, int heightPix, Bitmap logo) {
        return d(content, heightPix, logo, DEFAULT_LOGO_RATIO);
    }

    /** Null when the content is empty or cannot be encoded. */
    public static Bitmap d(String content, int heightPix, Bitmap logo, float ratio) {
        if (TextUtils.isEmpty(content) || heightPix <= 0) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[heightPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < heightPix; x++) {
                pixels[y * heightPix + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, heightPix, heightPix, Bitmap.Config.ARGB_8888);
        if (logo == null || logo.getWidth() <= 0 || logo.getHeight() <= 0) return bitmap;
        Bitmap withLogo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        float logoWidth = heightPix * ratio;
        float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
        float left = (heightPix - logoWidth) / 2f;
        float top = (heightPix - logoHeight) / 2f;
        new Canvas(withLogo).drawBitmap(logo, null, new RectF(left, top, left + logoWidth, top + logoHeight), null);
        return withLogo;
    }
}
