/*
 * Checks PacketCodec in both directions and ResponseDecompressor on its own. A request packet
 * built by encode must decode to the same header fields and body. A packet whose size disagrees
 * with its header, or that lacks the leading magic, must raise ApiExceptions.ServerException.
 * decompress must accept gzip, zlib-wrapped deflate and bytes that are already plain.
 */
package com.elsavia.giftdaily.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.elsavia.giftdaily.net.util.ResponseDecompressor;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

/** The packet format both ways, and the GET body unpacking. */
public class PacketCodecTest {

	@Test
	public void requestPacketDecodesToWhatWasEncoded() throws Exception {
		byte[] body = "{\"pid\":50}".getBytes(StandardCharsets.UTF_8);
		// Going by the assertions, the arguments after the body are the encrypt method 4, action
		// 2200, the token and version 2.
		byte[] data = PacketCodec.encode(null, body, (byte) 4, 2200, "token-1".getBytes(), 2);

		PacketCodec.Packet packet = PacketCodec.decode(null, data);

		assertEquals(2, packet.header.version);
		assertEquals(2200, packet.header.action);
		assertEquals(4, packet.header.encryptMethod);
		assertArrayEquals("token-1".getBytes(), packet.header.token);
		assertEquals(body.length, packet.header.length);
		// A freshly encoded request packet carries result code 0.
		assertEquals(0, packet.header.resultCode);
		assertArrayEquals(body, packet.body);
	}

	@Test
	public void malformedPacketsThrowServerException() throws Exception {
		// Built with a null token; each malformed copy below changes only its length or content.
		byte[] data = PacketCodec.encode(null, "{}".getBytes(), (byte) 0, 1001, null, 1);
		byte[][] bad = {
				Arrays.copyOf(data, data.length - 1),       // body shorter than the header says
				Arrays.copyOf(data, data.length + 1),       // body longer than the header says
				Arrays.copyOf(data, 10),                    // header cut off
				"{\"data\":{}}".getBytes() };               // no magic
		// Every bad input must throw; an input that decodes fails the test and reports its byte
		// length.
		for (byte[] packet : bad) {
			try {
				PacketCodec.decode(null, packet);
				fail("decoded " + packet.length + " bytes");
			} catch (ApiExceptions.ServerException expected) {
			}
		}
	}

	@Test
	public void decompressUnpacksGzipAndDeflateAndPassesPlainBodies() throws Exception {
		byte[] json = "{\"data\":[1,2,3]}".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		GZIPOutputStream gzipOut = new GZIPOutputStream(gzip);
		gzipOut.write(json);
		gzipOut.close();
		ByteArrayOutputStream deflate = new ByteArrayOutputStream();
		// DeflaterOutputStream writes the zlib format, so the two compressed forms are checked
		// separately from the plain body.
		DeflaterOutputStream deflateOut = new DeflaterOutputStream(deflate);
		deflateOut.write(json);
		deflateOut.close();

		assertArrayEquals(json, ResponseDecompressor.decompress(gzip.toByteArray()));
		assertArrayEquals(json, ResponseDecompressor.decompress(deflate.toByteArray()));
		// Bytes that are neither gzip nor deflate come back unchanged.
		assertArrayEquals(json, ResponseDecompressor.decompress(json));
	}
}
