/*
 * Turns a request body into a framed byte packet and reads a reply packet back into a header and a
 * body. Both the two-argument encode path and decode use the layout above, so a header field
 * changed in one place has to change in the other. decode checks the frame but leaves the body as
 * it is; turning the body into data is left to the caller.
 */
package com.elsavia.giftdaily.net;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The packet the API sends both ways: a header carrying what ErrorCode's server codes check
 * (version, action, encrypt method, token, timestamp, length, result code) and then the body.
 * Requests and responses share the format; a request goes out with result code 0.
 *
 * Layout, big-endian:
 * <pre>
 *   2 bytes  magic 'G' 'D'
 *   4 bytes  version
 *   4 bytes  action
 *   1 byte   encrypt method (0 by default; some actions set 1 or 4 through useEncrypt)
 *   2 bytes  token length n, then n bytes of token (n is 0 when there is no token)
 *   8 bytes  timestamp, milliseconds since the epoch
 *   4 bytes  body length
 *   4 bytes  result code
 *   body length bytes of body
 * </pre>
 * The service's real cipher is unknown, so no encrypt method changes the body: it travels as it
 * is and the method is only carried in the header.
 */
public class PacketCodec {
	/**
	 * Every packet starts with these two bytes, and decode rejects any data that does not.
	 */
	private static final byte MAGIC_0 = 'G';
	private static final byte MAGIC_1 = 'D';

	public static class PacketHeader {
		public int version;
		public int action;
		public byte encryptMethod;
		/**
		 * Null means no token. encode writes it with length 0, and decode gives back an empty
		 * array rather than null.
		 */
		public byte[] token;
		public long timestamp;
		/**
		 * Filled only by decode. encode ignores this field and writes the body length instead.
		 */
		public int length;
		public int resultCode;

		@Override
		public String toString() {
			// The token bytes are turned into text with the platform default charset.
			return "PacketHeader[version=" + version + ", action=" + action + ", encryptMethod="
					+ encryptMethod + ", token=" + (token == null ? "null" : new String(token))
					+ ", timestamp=" + timestamp + ", length=" + length + ", resultCode="
					+ resultCode + "]";
		}
	}

	public static class Packet {
		public PacketHeader header;
		public byte[] body;

		public Packet() {
		}
	}

	/**
	 * Packs a request body with result code 0 and the current time.
	 */
	public static byte[] encode(Context context, byte[] body, byte encryptMethod, int action, byte[] token, int version) throws IOException {
		Packet packet = new Packet();
		packet.header = new PacketHeader();
		packet.header.version = version;
		packet.header.action = action;
		packet.header.encryptMethod = encryptMethod;
		packet.header.token = token;
		// The time is taken when the packet is packed, not when it is sent.
		packet.header.timestamp = System.currentTimeMillis();
		packet.body = body;

		return encode(packet);
	}

	/**
	 * Packs a whole packet; the length field is taken from the body. The stand-in server answers
	 * through this with the result code it sets.
	 */
	public static byte[] encode(Packet packet) throws IOException {
		PacketHeader header = packet.header;
		// A null body or token is written as zero bytes, so the packet is still well formed.
		byte[] body = packet.body != null ? packet.body : new byte[0];
		byte[] token = header.token != null ? header.token : new byte[0];

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(MAGIC_0);
		out.writeByte(MAGIC_1);
		out.writeInt(header.version);
		out.writeInt(header.action);
		out.writeByte(header.encryptMethod);
		// The length goes out as 16 bits, so decode reads it back as a value from 0 to 65535.
		out.writeShort(token.length);
		out.write(token);
		out.writeLong(header.timestamp);
		// The fixed header is 29 bytes plus the token. With no token and a 10-byte body, the
		// packet is 39 bytes.
		out.writeInt(body.length);
		out.writeInt(header.resultCode);
		out.write(body);
		out.flush();

		return bytes.toByteArray();
	}

	/**
	 * Reads a packet. A wrong magic, a cut header or a body shorter or longer than the header's
	 * length throws ServerException.
	 */
	public static Packet decode(Context context, byte[] data) throws Exception {
		// Checked before anything is read, so null, one-byte or foreign data fails with
		// ServerException at once.
		if (data == null || data.length < 2 || data[0] != MAGIC_0 || data[1] != MAGIC_1) {
			throw new ApiExceptions.ServerException();
		}
		Packet packet = new Packet();
		PacketHeader header = new PacketHeader();
		// The stream starts after the two magic bytes.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 2, data.length - 2));
		try {
			header.version = in.readInt();
			header.action = in.readInt();
			header.encryptMethod = in.readByte();
			// Read as unsigned, matching the 16-bit length that encode writes.
			header.token = new byte[in.readUnsignedShort()];
			in.readFully(header.token);
			header.timestamp = in.readLong();
			header.length = in.readInt();
			header.resultCode = in.readInt();
		} catch (IOException e) {
			throw new ApiExceptions.ServerException();
		}
		// For a byte-array stream, available is exactly what is left, so offset is the number of
		// bytes used so far. Example: with 39 bytes and no token, 10 are left, so the offset is 29
		// and the length must be 10.
		int offset = data.length - in.available();
		// A negative length fails at once. Any extra or missing byte after the header also fails,
		// because the rest of the data must match the length exactly.
		if (header.length < 0 || data.length - offset != header.length) {
			throw new ApiExceptions.ServerException();
		}
		packet.header = header;
		// The body is a new array holding everything after the header.
		packet.body = Arrays.copyOfRange(data, offset, data.length);

		return packet;
	}
}
