/*
 * Turns a bitmap into a rounded-corner image with a coloured border of the same shape drawn over
 * it, for use as a Glide transformation. transform copies the source into a pooled ARGB_8888
 * bitmap of the same size through a BitmapShader. drawBorder then makes two drawRoundRect calls:
 * first it fills with that shader, then it strokes with the border paint built in the constructor.
 * equals, hashCode and updateDiskCacheKey are all derived from color, strokeWidth and radius, so
 * Glide treats any two instances with the same three values as the same transformation when
 * caching.
 */
package cn.melberix.android.kids.lite.module.ide.data;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BorderCornersTransformation extends BitmapTransformation {
    public int strokeWidth;
    public int radius; 
    /**
     * A stroke is centred on its path, so the rect is inset by half the width to keep the whole
     * border inside the bitmap; with strokeWidth 6 this is 3f, and on a 100x100 bitmap the rect
     * spans 3 to 97 while the stroke covers 0 to 100.
     */
    public float halfStrokeWidth;
    public final int color;
    /**
     * Border paint shared by every draw made with this instance; because its style is STROKE, it
     * paints only the outline.
     */
    public Paint paint;

    public BorderCornersTransformation(int strokeWidth, int color, int radius) {
        super();
        this.strokeWidth = strokeWidth;
        this.color = color;
        this.radius = radius;
        this.halfStrokeWidth = (float) strokeWidth / 2f;
        this.paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth(); // 得到图片的宽，高 
        int height = toTransform.getHeight(); 
        // The output takes the source bitmap's own size, which CenterCrop earlier in the chain in
        // GlideImageEngine has already fitted to the view.
        Bitmap bmpcopy = pool.get(width, height,
                Bitmap.Config.ARGB_8888);
        // Alpha lets the pixels cut away outside the rounded corners stay transparent.
        bmpcopy.setHasAlpha(true);
        Canvas canvas = new Canvas(bmpcopy); 
        Paint paint = new Paint(); // 创建画笔
        paint.setAntiAlias(true); // 抗锯齿 
        // The shader maps source pixels one-to-one because both bitmaps are the same size; CLAMP
        // repeats the edge pixels for any point that falls outside.
        BitmapShader bitmapshader = new BitmapShader(toTransform,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapshader);

        drawBorder(canvas, paint, width, height);

        return bmpcopy;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever equals does; otherwise Glide could reuse a disk-cached
        // result that has a different border. For example, colour 0xFF000000 (-16777216),
        // strokeWidth 4 and radius 12 end the string with "1-16777216_4_12".
        String id = "cn.melberix.android.kids.lite.utils.glide.BorderCornersTransformation.1" + color + "_" + strokeWidth + "_" + radius;
        messageDigest.update(id.getBytes(Key.CHARSET));
    }

    private void drawBorder(Canvas canvas, Paint paint, float width, float height) {
        RectF fillRect = new RectF(
                0.0f + halfStrokeWidth,
                0.0f + halfStrokeWidth,
                width - halfStrokeWidth,
                height - halfStrokeWidth);

        // The first pass fills the inset rounded rect with the image itself, so the corners
        // outside radius stay empty.
        canvas.drawRoundRect(fillRect, radius, radius, paint);

        // The second pass strokes the same rect with the field paint, putting the border on top of
        // the image edge and over the outer half-stroke band left by the inset.
        canvas.drawRoundRect(
                new RectF(
                        0.0f + halfStrokeWidth,
                        0.0f + halfStrokeWidth,
                        width - halfStrokeWidth,
                        height - halfStrokeWidth),
                radius, radius, this.paint);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BorderCornersTransformation) {
            BorderCornersTransformation other = (BorderCornersTransformation) o;
            return other.color == color &&
                    other.strokeWidth == strokeWidth &&
                    other.radius == radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal instances always produce
        // equal hashes.
        return -1311991049 + radius * 1000 + strokeWidth * 100 + color * 10;
    }

}
