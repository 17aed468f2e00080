/*
 * Shrinks images and saves them as JPEG files. compressFromPath reads the file's size, picks a
 * subsample factor from the size as it will be displayed, decodes in RGB_565, applies the Exif
 * rotation and passes the bitmap to saveBitmapToFile. saveBitmapToFile lowers JPEG quality until
 * the FileSizeUtils check passes, writes the bytes into the "art" cache folder and returns the
 * path. compressToLimit and saveBitmapToFile always recycle their input, and rotateBitmap does so
 * when it returns a new bitmap, so callers must keep only the returned object. Failures give an
 * empty string.
 */
package cn.melberix.android.kids.lite.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import cn.melberix.android.kids.lite.common.util.AppContextHolder;

import com.umeng.commonsdk.statistics.common.MLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {
    //将bitmap转变为byte[]
    public static byte[] toJpegBytes(Bitmap bmp) {
        // Encodes at the maximum JPEG quality of 100 with no size limit, and leaves the bitmap
        // usable.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static String compressFromPath(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; both are
        // -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        options.inDither = true;
        BitmapFactory.decodeFile(pathName, options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;

        MLog.d("dot", "宽高信息: originalWidth " + originalWidth + " | originalHeight: " + originalHeight);

        if (originalWidth == -1 || originalHeight == -1) {
            //如果原始的 宽度或高度为-1 那么可以通过如下的方式重新测量
            options = new BitmapFactory.Options();
            options.inDither = true;
            options.inJustDecodeBounds = false;
            // A full decode followed by a second bounds-only decode is tried to recover the
            // dimensions; the decoded bitmap itself is discarded.
            BitmapFactory.decodeFile(pathName, options);
            options = new BitmapFactory.Options();
            options.inDither = true;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);
            MLog.e("dot", "宽高信息异常,重新测量为: 宽度: " + options.outWidth + " | 高度: " + options.outHeight);
        }

        int rotationAngle = readExifOrientation(pathName);
        // Exif orientations 6 and 8 mean a 90 or 270 degree turn, so width and height are swapped
        // to judge the image as it will be displayed.
        if (rotationAngle == 6 || rotationAngle == 8) {
            originalWidth = options.outHeight;
            originalHeight = options.outWidth;
        } else {
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
        }

        //缩放比
        int ratio = 1;

        // Only the longer side is checked, against 1027 for landscape and 1369 for portrait; e.g.
        // 3000x2000 gives (int)(3000/1027f) = 2, while a square image keeps ratio 1 because
        // neither branch matches.
        if (originalWidth > originalHeight && originalWidth > 1027) {
            ratio = (int) (originalWidth / 1027f);
        } else if (originalHeight > originalWidth && originalHeight > 1369) {
            ratio = (int) (originalHeight / 1369f);
        }
        if (ratio <= 0) {
            ratio = 1;
        }

        // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3 decodes at
        // half size; RGB_565 then stores 2 bytes per pixel instead of 4.
        options.inSampleSize = ratio;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(pathName,options);
        if (bitmap == null) {
            MLog.e("dot", "compressBitmapFromPathString: bitmap为空: " + pathName);
            return "";
        }

        MLog.d("dot", "compressBitmapFromPathString: 最终宽高为: " + originalWidth + "|" + originalHeight);
        //旋转角度
        int rotationAnge = readExifRotation(pathName);

        MLog.d("dot", "compressBitmapFromPathString: 旋转角度为：" + rotationAnge + "| bitmap " + bitmap);
        bitmap = rotateBitmap(bitmap, rotationAnge);

        return saveBitmapToFile(bitmap, true);
    }


    /**
     * 压缩给到的数值的限制值  这里设置为 500KB(大约)
     */
    public static Bitmap compressToLimit(Bitmap inBitmap) {

        //这里的outputStream是 ByteArrayOutputStream
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        //尝试压缩一次
        inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        // Each pass re-encodes at the current quality and then lowers it by 10, so the passes use
        // 100, 90 and so on down to 10, stopping once quality reaches 0 even if the size check
        // still fails.
        int quality = 100;
        while (FileSizeUtils.convertSize(outputStream.toByteArray().length, 2) > 500) {
            outputStream.reset();
            inBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
            if (quality == 0) {
                break;
            }
        }
        // The input is recycled here, so callers must not draw or reuse it; the returned bitmap is
        // decoded fresh from the compressed bytes.
        inBitmap.recycle();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        return BitmapFactory.decodeStream(inputStream, null, null);
    }

    public static String saveBitmapToFile(Bitmap inBitmap, boolean save2Local) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        inBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        int quality = 100;
        while (FileSizeUtils.convertSize(outputStream.toByteArray().length, 2) > 500) {
            outputStream.reset();
            inBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            quality -= 10;
            if (quality == 0) {
                break;
            }
        }
        inBitmap.recycle();

        // The save2Local flag only changes the file name suffix; the millisecond timestamp prefix
        // keeps names apart between calls made at different times.
        String localStr = save2Local?"_localPath.jpg":"_mixedLocalPath.jpg";
        String fileName = System.currentTimeMillis() + localStr;

        File imageFile = CacheDirUtils.getIndividualCacheFile(AppContextHolder.getContext(), "art", fileName);
        if (imageFile == null) {
            MLog.e("dot", "compressImageFromPath: file为空: " + fileName);
            return "";
        }

        MLog.d("dot ", "compressImageFromPath 转化路径: " + imageFile.getAbsolutePath());
        FileOutputStream fileOutputStream = null;
        // Copies the encoded bytes into the file in 1 KB chunks; an IOException returns an empty
        // string and leaves whatever was written.
        byte[] buffer = new byte[1024];
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
            fileOutputStream = new FileOutputStream(imageFile);
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e("dot", "saveBitmapToFile:IOException------> " + e.getMessage());
            return "";
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return imageFile.getAbsolutePath();
    }


    /**
     * 获取图片的旋转的角度
     */
    public static int readExifRotation(String filepath) {//角度是  0 90 180 270
        int rotateDegree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // Only the three pure rotations map to degrees; any other value, including mirrored
        // orientations and ORIENTATION_NORMAL, gives 0, as does a file that cannot be opened.
        int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (tag) {
            case ExifInterface.ORIENTATION_ROTATE_90: {
                rotateDegree = 90;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                rotateDegree = 180;
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                rotateDegree = 270;
                break;
            }
            default: {
                rotateDegree = 0;
                break;
            }
        }
        return rotateDegree;
    }

    /**
     * 获取图片的 Exif 方向值
     *
     * @param filepath 图片对应的路径
     */
    public static int readExifOrientation(String filepath) {
        // Returns the raw Exif TAG_ORIENTATION code, not degrees; any exception falls back to
        // ORIENTATION_NORMAL.
        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
            return ExifInterface.ORIENTATION_NORMAL;
        }
        return orientation;
    }

    public static Bitmap rotateBitmap(Bitmap bmp, int rotateDegree) {
        Bitmap resultBit = null, temp;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        try {
            // An OutOfMemoryError leaves resultBit null, and the original bitmap is then returned
            // unrotated.
            temp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            resultBit = temp;
        } catch (OutOfMemoryError e) {
        }

        if (resultBit == null) {
            resultBit = bmp;
        }

        // createBitmap can hand back the source itself, e.g. for a 0 degree rotation, so the input
        // is recycled only when a distinct bitmap was produced.
        if (bmp != resultBit) {
            bmp.recycle();
        }
        return resultBit;
    }




}
