/*
 * Turns raw bytes or a Bitmap into Base64 text with android.util.Base64.
 */
package cn.bd.aide.lib.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Base64 text of bytes and of pictures (for image uploads).
 */
public class Base64Utils {

    public static String encodeToString(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /**
     * The bitmap as JPEG, in Base64 with the given android.util.Base64 flags. A null bitmap (a
     * picture that could not be read) gives "".
     */
    public static String encode(Bitmap bitmap, int flags) {
        // Returns an empty string, not null, so the result can be put into a request directly.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 is lossy and has no alpha channel, so transparency is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), flags);
    }
}
