/*
 * Static helpers for Android bitmaps: stamping a scaled watermark (optionally with white text)
 * onto an existing bitmap, reading image size and EXIF rotation from a content Uri, re-encoding,
 * capturing a GL surface or a View, replacing one exact color, resizing, and trimming zero-valued
 * pixels from the edges. Trimming runs through removeTransparency, which asks getFinalBitmapRect
 * for the bounds of non-zero pixels and then crops with Bitmap.createBitmap. The recycle helpers
 * free bitmaps and then request a garbage collection, and the watermark methods use them to
 * release the scaled copy they create.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.album.entity.Photo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.ReEditPaint;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 图片的各种工具类方法
 */
public class BitmapUtil {

    /**
     * Log tag used only by checkMemory.
     */
    private static final String TAG = "BitmapUtil";

    /**
     * 给原图添加水印，水印图按原图宽度与基准宽度的比例缩放（比例限制在0.4到1之间）。
     *
     * @param base      水印图
     * @param src       要添加水印的原图
     * @param baseWidth 基准宽度
     */
    public static void addWatermark(Bitmap base,
                                    Bitmap src,
                                    int baseWidth,
                                    int marginLeft,
                                    int marginBottom,
                                    boolean applyAlignLeft) {
        // src is drawn into in place through a Canvas, so it must be a mutable bitmap; nothing new
        // is returned.
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        if (srcW == 0 || srcH == 0) {
            throw new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }

        int baseWidth1 = base.getWidth();
        int baseHeight = base.getHeight();

        // Example: srcW 540 and baseWidth 1080 give 0.5; srcW 200 gives 0.185, raised to 0.4; srcW
        // 2000 gives 1.85, capped at 1, so the watermark is only ever shrunk.
        float ratio = srcW / (float) baseWidth;
        if (ratio > 1) {
            ratio = 1;
        } else if (ratio < 0.4) {
            ratio = 0.4f;
        }

        //对水印图进行缩放
        baseWidth1 = (int) (baseWidth1 * ratio);
        baseHeight = (int) (baseHeight * ratio);

        // createScaledBitmap can hand back the same instance when the size does not change, so the
        // caller's watermark is remembered and only a real scaled copy is recycled afterwards.
        Bitmap original = base;
        base = Bitmap.createScaledBitmap(base, baseWidth1, baseHeight, true);
        Canvas canvas = new Canvas(src);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (applyAlignLeft) {
            // The y value puts the watermark's bottom edge marginBottom pixels above the bottom of
            // src; in the right-aligned branch marginLeft serves as the distance from the right
            // edge.
            canvas.drawBitmap(base, marginLeft, srcH - baseHeight - marginBottom, paint);
        } else {
            canvas.drawBitmap(base, srcW - marginLeft - baseWidth1, srcH - baseHeight - marginBottom, paint);
        }
        if (base != original) {
            // recycle also calls System.gc on every use.
            recycle(base);
        }
    }

    /**
     * Scales the watermark exactly like addWatermark, then draws watermarkText in white at two
     * thirds of the scaled watermark height, with the scaled image placed beside the text. Left
     * alignment puts the image at marginLeft and the text right after it; right alignment ends the
     * text marginLeft pixels from the right edge and draws the image in front of the text.
     */
    public static void addWatermarkWithText(@NonNull Bitmap base,
                                            Bitmap src,
                                            int baseWidth,
                                            @NonNull String watermarkText,
                                            int marginLeft,
                                            int marginBottom,
                                            boolean applyAlignLeft) {
        float srcW = src.getWidth();
        float srcH = src.getHeight();
        if (0f == srcW || 0f == srcH) {
            throw new RuntimeException("AlbumBuilder: 加水印的原图宽或高不能为0！");
        }

        float baseWidth1 = base.getWidth();
        float baseHeight = base.getHeight();

        float ratio = srcW / (float) baseWidth;
        if (ratio > 1) {
            ratio = 1;
        } else if (ratio < 0.4f) {
            ratio = 0.4f;
        }

        //对水印图进行缩放
        baseWidth1 = (baseWidth1 * ratio);
        baseHeight = (baseHeight * ratio);

        Bitmap original = base;
        base = Bitmap.createScaledBitmap(base, (int) baseWidth1, (int) baseHeight, true);
        Canvas canvas = new Canvas(src);

        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        // Example: a watermark scaled to 60 px high gives a text size of 40 px.
        textPaint.setTextSize(2f * base.getHeight() / 3f);

        Rect rect = new Rect();
        // rect receives the text bounds relative to the baseline, so rect.top is negative for
        // glyphs that rise above it.
        textPaint.getTextBounds(watermarkText, 0, watermarkText.length(), rect);
        if (applyAlignLeft) {
            // The baseline srcH - rect.height() - rect.top - marginBottom simplifies to srcH -
            // marginBottom - rect.bottom, which puts the lowest pixel of the text exactly
            // marginBottom above the bottom edge.
            canvas.drawText(watermarkText, baseWidth1 + marginLeft, srcH - rect.height() - rect.top - marginBottom, textPaint);
        } else {
            canvas.drawText(watermarkText, srcW - marginLeft - rect.width() - rect.left, srcH - rect.height() - rect.top - marginBottom, textPaint);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (applyAlignLeft) {
            // Example: srcH 1000, text height 30, marginBottom 20 and scaled height 60 give a top
            // of 1000 - 30 - 20 - 10 = 940.
            canvas.drawBitmap(base, marginLeft, srcH - rect.height() - marginBottom - baseHeight / 6f, paint);
        } else {
            canvas.drawBitmap(base, srcW - rect.width() - marginLeft - baseWidth1 / 6f, srcH - rect.height() - marginBottom - baseHeight / 6f, paint);
        }
        if (base != original) {
            recycle(base);
        }
    }

    /**
     * Fills photo.width and photo.height from the image header only. A missing file is swallowed
     * and leaves both fields as they were; other I/O errors, including one from close, reach the
     * caller.
     */
    public static void calculateLocalImageSizeThroughBitmapOptions(Context context, Photo photo) throws IOException {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(photo.uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds no pixels are allocated and decodeStream returns null; only
            // outWidth and outHeight are filled, and BitmapFactory leaves them at -1 when the
            // stream cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            photo.width = options.outWidth;
            photo.height = options.outHeight;
        } catch (FileNotFoundException e) {
            // 本地文件找不到时不抛出异常
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 将bitmap压缩至最大字节byteMax存储
     *
     * @param bitmap  需要压缩res
     * @param byteMax 可接受Bitmap转为ByteArray的最大值
     * @return 压缩后的bitmap
     */
    public static final Bitmap compressBitmap(Bitmap bitmap, long byteMax) {
        // The first pass encodes at quality 100; each further pass lowers the quality by 10, from
        // 90 down to 0, so there are at most ten extra passes. The loop stops once the encoded
        // size is at most byteMax or the quality drops below 0.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            while (baos.toByteArray().length > byteMax && options >= 0) {    // 循环判断压缩后图片是否大于byteMax,大于继续压缩
                baos.reset();// 重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
            }
            byte[] bytes = baos.toByteArray();
            // The result is a newly decoded bitmap built from the last encoded bytes; the input
            // bitmap is left untouched.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            baos.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when closing the stream throws.
        return null;
    }

    /**
     * 截取绘图区域为Bitmap
     *
     * @param glSurfaceView 绘图区域
     * @param gl            绘制上下文
     * @return 截取的Bitmap
     */
    static Bitmap createBitmapFromGLSurface(GLSurfaceView glSurfaceView, GL10 gl) throws OutOfMemoryError {
        // Two full-frame int arrays are needed: one receives the raw GL rows, the other holds the
        // flipped and channel-swapped result handed to Bitmap.createBitmap.
        int bitmapBuffer[] = new int[glSurfaceView.getWidth() * glSurfaceView.getHeight()];
        int bitmapSource[] = new int[glSurfaceView.getWidth() * glSurfaceView.getHeight()];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);

        try {
            // glReadPixels reads rows starting at the bottom-left corner of the framebuffer,
            // whereas a Bitmap's rows start at the top.
            gl.glReadPixels(0, 0, glSurfaceView.getWidth(), glSurfaceView.getHeight(), GL10.GL_RGBA,
                            GL10.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            for (int i = 0; i < glSurfaceView.getHeight(); i++) {
                offset1 = i * glSurfaceView.getWidth();
                // Row i from GL becomes row height-1-i in the bitmap; with a height of 4, row 0
                // lands in row 3.
                offset2 = (glSurfaceView.getHeight() - i - 1) * glSurfaceView.getWidth();
                for (int j = 0; j < glSurfaceView.getWidth(); j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    // Swaps the lowest and third bytes and keeps alpha and green in place.
                    // Example: 0xFF0000FF becomes 0xFF000000 | 0x00FF0000 | 0x00 = 0xFFFF0000,
                    // opaque red in ARGB.
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }
            }
        } catch (GLException e) {
            // A GL read error yields null instead of a partial image.
            return null;
        }
        return Bitmap.createBitmap(bitmapSource, glSurfaceView.getWidth(), glSurfaceView.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * 截取View为Bitmap
     *
     * @param view 截取的View
     * @return 截取的Bitmap
     */
    public static Bitmap createBitmapFromView(View view) {
        // Needs a laid-out view: a width or height of 0 makes Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * 获取bitmap的大小
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // From API 19 the allocation size is reported, which can be larger than the pixel content
        // for a reused bitmap; API 12 to 18 use getByteCount, and older versions compute row bytes
        // times height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //API 19
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {//API 12
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 图片有效区域裁剪
     *
     * @param finalCutRect 结果矩形
     */
    public static void getFinalBitmapRect(Bitmap bitmap, RectF finalCutRect) {
        // Any pixel whose int value is not 0 counts as content, so only pixels that are fully
        // transparent black are trimmed. Four scans in order find the first content column, the
        // first content row, the last content column and the last content row. Right and bottom
        // hold the indices of that last column and row. A bitmap with no content keeps all four at
        // 0 and yields an empty rect.
        int bitmapWith = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int bytes[] = new int[bitmapWith * bitmapHeight];
        bitmap.getPixels(bytes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        int top = 0, left = 0, right = 0, bottom = 0;
        //获取左上
        for (int i = 0; i < bitmap.getWidth(); i++) {
            boolean found = false;
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bytes[bitmap.getWidth() * j + i] != 0) {
                    left = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // Starting at column left skips nothing, because no content lies to the left of the first
        // content column.
        for (int i = 0; i < bitmap.getHeight(); i++) {
            boolean found = false;
            for (int j = left; j < bitmap.getWidth(); j++) {
                if (bytes[bitmap.getWidth() * i + j] != 0) {
                    top = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        //获取右下
        for (int i = bitmap.getWidth() - 1; i >= left; i--) {
            boolean found = false;
            for (int j = bitmap.getHeight() - 1; j >= top; j--) {
                if (bytes[bitmap.getWidth() * j + i] != 0) {
                    right = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        for (int i = bitmap.getHeight() - 1; i >= top; i--) {
            boolean found = false;
            for (int j = bitmap.getWidth() - 1; j >= left; j--) {
                if (bytes[bitmap.getWidth() * i + j] != 0) {
                    bottom = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        finalCutRect.set(left, top, right, bottom);


    }

    /**
     * Bitmap是否需要交换宽高
     *
     * @param context
     * @param photo
     * @return
     * @throws IOException
     */
    public static Boolean needChangeWidthAndHeight(Context context, Photo photo) throws IOException {
        // Returns true only when the EXIF orientation is a 90° or 270° rotation, in which case the
        // stored width and height are swapped relative to how the image is displayed. Reading EXIF
        // from a stream requires API 24, so older versions always answer false. A missing file or
        // an EXIF read error also gives false, while an error from close is still thrown.
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(photo.uri);
            if (is == null) return false;
            ExifInterface exifInterface = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                exifInterface = new ExifInterface(is);
            }
            if (exifInterface == null) return false;
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
        } catch (FileNotFoundException e) {
            // 本地文件找不到时不抛出异常
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Accepts null and already-recycled bitmaps, but requests a GC on every call, so the bulk
     * variants request one for each element.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * 回收贴纸图片
     *
     * @param currentFigure 当前贴纸
     */
    public static void recycleBitmap(StickerFigureInfo currentFigure) {
        // Recycles only when the figure's paint is not a ReEditPaint. The bitmap reference is then
        // cleared so the figure is not drawn from a recycled bitmap; a null figure is ignored.
        if (currentFigure == null || !(currentFigure.getiPaint() instanceof ReEditPaint)) {
            if (currentFigure != null && currentFigure.getBitmap() != null && !currentFigure.getBitmap().isRecycled()) {
                currentFigure.getBitmap().recycle();
                currentFigure.setBitmap(null);
            }
        }
    }

    /**
     * 移除图片透明区域
     *
     * @param bitmap
     * @return
     */
    public static Bitmap removeTransparency(Bitmap bitmap) {
        // Passes a throwaway RectF, so the caller gets the cropped bitmap but not the bounds.
        return removeTransparency(bitmap, new RectF());
    }

    /**
     * Works on a mutable ARGB_8888 copy and compares each pixel's full ARGB int, so only exact
     * matches including alpha are replaced. The input bitmap is unchanged.
     */
    public static Bitmap replaceBitmapColor(Bitmap bitmap, int oldColor, int newColor) {
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);//调用copy方法
        int mBitmapWidth = mutableBitmap.getWidth();//图片的宽度
        int mBitmapHeight = mutableBitmap.getHeight();//图片的高度
        int[] argb = new int[mBitmapWidth * mBitmapHeight];//像素数组
        for (int i = 0; i < mBitmapHeight; i++) {
            for (int j = 0; j < mBitmapWidth; j++) {
                if (mutableBitmap.getPixel(j, i) == oldColor) {//将像素与原像素值进行比较
                    mutableBitmap.setPixel(j, i, newColor);//进行替换
                }
            }
        }
        return mutableBitmap;
    }

    /**
     * 宽高变形压缩
     *
     * @param image     bitmap
     * @param newWidth  目标宽
     * @param newHeight 目标高
     * @return 目标图片
     */
    public static Bitmap resizeImage(Bitmap image, int newWidth, int newHeight) {
        // Scales width and height independently, so the aspect ratio can change; 400x200 to
        // 100x100 uses scales 0.25 and 0.5. A newWidth of 0 keeps the original size.
        int width = image.getWidth();
        int height = image.getHeight();
        // 设置想要的大小
        int newWidth1 = newWidth;
        int newHeight1 = newHeight;
        if (newWidth == 0) {
            newHeight1 = height;
            newWidth1 = width;
        }
        // 计算压缩的比率
        float scaleWidth = ((float) newWidth1) / width;
        float scaleHeight = ((float) newHeight1) / height;
        // 获取想要缩放的matrix
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 获取新的bitmap
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
    }

    /**
     * 图片有效区域裁剪
     *
     * @param cutRect 结果矩形
     */
    public static Bitmap removeTransparency(Bitmap bitmap, RectF cutRect) {
        // A null bitmap gives null, and a null cutRect is replaced locally. A non-null cutRect is
        // filled with the content bounds as an output for the caller. An image without content
        // gives null instead of a bitmap.
        if (null == bitmap) return null;

        if (cutRect == null) {
            cutRect = new RectF();
        }

        getFinalBitmapRect(bitmap, cutRect);

        if (cutRect.isEmpty()) {
            return null;
        }


        return Bitmap.createBitmap(bitmap,
                                   (int) cutRect.left,
                                   (int) cutRect.top,
                                   (int) cutRect.width(),
                                   (int) cutRect.height());
    }

    /**
     * free is the heap the VM can still grow into plus its unused part. required shifts w*h left
     * by 1 (2 bytes per pixel) or by 2 (4 bytes per pixel). Example: 1000x1000 at 4 bytes needs
     * 4,000,000 bytes, which the log shows as 3MB.
     */
    public boolean checkMemory(int w, int h, boolean isDirectBufferUsed) {

        Runtime rt = Runtime.getRuntime();
        long free = rt.maxMemory() - rt.totalMemory() + rt.freeMemory();
        int required = h * w << (isDirectBufferUsed ? 1 : 2);
        Log.d(TAG, "fcheckMemory ree : " + (free >> 20) + "MB, need : " + (required >> 20) + "MB");
        return required < free;

    }

    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            recycle(bitmap);
        }
    }

    public static void recycle(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            recycle(bitmap);
        }
    }

    /**
     * 图片有效区域裁剪,只计算特定区域，减少计算量
     *
     * @param cutRect       结果矩形
     * @param includeRegion 计算区域
     */
    public static Bitmap removeTransparency(Bitmap bitmap, RectF cutRect, RectF includeRegion) {
        // Like removeTransparency(Bitmap, RectF), but bounds come from the region-based
        // getFinalBitmapRect, which scans only outside includeRegion.
        if (null == bitmap) return null;

        if (cutRect == null) {
            cutRect = new RectF();
        }

        getFinalBitmapRect(bitmap, cutRect, includeRegion);

        if (cutRect.isEmpty()) {
            return null;
        }


        return Bitmap.createBitmap(bitmap,
                                   (int) cutRect.left,
                                   (int) cutRect.top,
                                   (int) cutRect.width(),
                                   (int) cutRect.height());
    }

    /**
     * The result starts as includeRegion clamped to the bitmap, and only the margins outside it
     * are scanned for content that would extend the bounds. Example: region (10,10,50,50) on a
     * 100x100 bitmap with content in column 4 gives left 4. With nothing outside the region, the
     * region itself is the result.
     */
    public static void getFinalBitmapRect(Bitmap bitmap, RectF finalCutRect, RectF includeRegion) {

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int top, left, right, bottom;

        left = (int) includeRegion.left;
        top = (int) includeRegion.top;
        // Left and top are clamped into [0, size]; right and bottom are only capped at the size.
        left = Math.min(Math.max(0, left), bitmapWidth);
        top = Math.min(Math.max(0, top), bitmapHeight);
        right = Math.min((int) includeRegion.right, bitmapWidth);
        bottom = Math.min((int) includeRegion.bottom, bitmapHeight);

        int bytes[] = new int[bitmapWidth * bitmapHeight];
        bitmap.getPixels(bytes, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


        //获取左上
        for (int i = 0; i < includeRegion.left; i++) {
            boolean found = false;
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (bytes[bitmap.getWidth() * j + i] != 0) {
                    left = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        for (int i = 0; i < includeRegion.top; i++) {
            boolean found = false;
            for (int j = left; j < bitmap.getWidth(); j++) {
                if (bytes[bitmap.getWidth() * i + j] != 0) {
                    top = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        //获取右下
        for (int i = bitmap.getWidth() - 1; i >= includeRegion.right; i--) {
            boolean found = false;
            for (int j = bitmap.getHeight() - 1; j >= top; j--) {
                if (bytes[bitmap.getWidth() * j + i] != 0) {
                    right = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        for (int i = bitmap.getHeight() - 1; i >= includeRegion.bottom; i--) {
            boolean found = false;
            for (int j = bitmap.getWidth() - 1; j >= left; j--) {
                if (bytes[bitmap.getWidth() * i + j] != 0) {
                    bottom = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        // Right and bottom are capped again at the bitmap size before the result is stored.
        finalCutRect.set(left,
                         top,
                         Math.min(right, bitmap.getWidth()),
                         Math.min(bottom, bitmap.getHeight()));
    }
}
