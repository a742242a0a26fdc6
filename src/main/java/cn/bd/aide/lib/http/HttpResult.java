/*
 * Holds the result of one exchange, filled by HttpEngine through the setters.
 */
package cn.bd.aide.lib.http;

/**
 * Status code and raw body bytes of a response, as received (not decompressed).
 */
public class HttpResult {

	/**
	 * Stays 0 until HttpEngine sets it.
	 */
	private int statusCode;
	/**
	 * Null until set; never null after HttpEngine.execute returns.
	 */
	private byte[] data;

	public HttpResult() {
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
