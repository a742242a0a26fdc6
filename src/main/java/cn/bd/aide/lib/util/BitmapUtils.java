/*
 * Image helpers built on BitmapFactory and Bitmap.compress. loadBitmap reads a content Uri twice,
 * first for its size and then for its pixels, and shrinks the result to a bounding box. The other
 * methods encode a bitmap as PNG bytes or a cache file, or fetch and decode a picture through
 * HttpUtils.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loading, fetching, saving and packing pictures.
 */
public class BitmapUtils {

    /**
     * Decodes the picture at uri, scaled down (keeping its shape) to fit maxWidth x maxHeight; a
     * bound of 0 means no limit on that side. Null when the picture cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        // Example with a 4000x3000 picture and a 1000x1000 box: the scale is 0.25 and the sample
        // size is 4. The decode gives 1000x750, which already matches, so no further scaling is
        // done.
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decode returns no bitmap and only fills outWidth and
            // outHeight. A fresh stream is opened for the real decode because this one is used up.
            decode(context, uri, bounds);
            // An unreadable or non-image source leaves the dimensions non-positive.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            float scale = fitScale(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decode at the largest power-of-two reduction that still covers the target size.
            int sample = 1;
            // Example: scale 1/3 gives 1/scale = 3, so the sample size stops at 2. A 3000x2000
            // picture then decodes to 1500x1000 and is scaled below to 1000x667.
            while (sample * 2 <= 1f / scale) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap bitmap = decode(context, uri, options);
            // A scale of 1 or more means the picture already fits, and the sample size stayed at
            // 1.
            if (bitmap == null || scale >= 1f) {
                return bitmap;
            }
            // Rounding is based on the original size, not the sampled size. max(1, …) keeps very
            // thin pictures at least one pixel wide.
            int width = Math.max(1, Math.round(bounds.outWidth * scale));
            int height = Math.max(1, Math.round(bounds.outHeight * scale));
            if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the same object, and recycling it would then free the
            // bitmap being returned.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only shrinks: the result is never above 1. A bound of 0 or less places no limit on that
     * side.
     */
    private static float fitScale(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        return scale;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // A null stream from the content resolver is treated as an unreadable picture.
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The bitmap as PNG bytes; recycle frees the bitmap afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling happens after compress has already copied the pixels into out.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * Fetches and decodes the picture at url; null when it cannot be had.
     */
    public static Bitmap downloadBitmap(String url) {
        byte[] data = HttpUtils.getBytes(url, 0);
        // An empty byte array from HttpUtils.getBytes counts as no picture. Data that does not
        // decode also gives null from decodeByteArray.
        return data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes the bitmap as a PNG named after prefix into the app's external cache (the internal
     * cache when there is none) and returns its path; null when there is no bitmap or the write
     * fails.
     */
    public static String saveBitmap(Context context, String prefix, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // Saving twice with the same prefix overwrites the earlier file.
        File file = new File(dir, prefix + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
