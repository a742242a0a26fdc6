/*
 * Decides from a body's first two bytes whether to gunzip it, inflate it or return it unchanged.
 * Decompressed bytes are read fully into a new array.
 */
package com.elsavia.giftdaily.net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Unpacks a GET response body by its magic bytes: gzip (1f 8b) is gunzipped, a zlib stream
 * ("deflate": 78 xx with a valid header check) is inflated, anything else is returned as it is.
 */
public class ResponseDecompressor {

	public static byte[] decompress(byte[] data) throws IOException {
		// Null or one-byte input is returned as it is, since there is no magic to check.
		if (data == null || data.length < 2) {
			return data;
		}
		// Masking makes the bytes 0 to 255, so the comparisons below work on unsigned values.
		int b0 = data[0] & 0xff;
		int b1 = data[1] & 0xff;
		InputStream in;
		// gzip is tested first, then the zlib rule: compression method 8 in the low nibble and a
		// first two bytes divisible by 31. Example: 78 9c gives 0x789c = 30876 = 31 × 996, so it
		// is inflated.
		if (b0 == 0x1f && b1 == 0x8b) {
			in = new GZIPInputStream(new ByteArrayInputStream(data));
		} else if ((b0 & 0x0f) == 8 && ((b0 << 8) | b1) % 31 == 0) {
			in = new InflaterInputStream(new ByteArrayInputStream(data));
		} else {
			return data;
		}
		// The stream is closed in finally even when a corrupt stream throws partway through.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
