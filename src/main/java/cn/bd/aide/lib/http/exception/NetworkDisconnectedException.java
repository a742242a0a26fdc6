/*
 * Thrown by HttpEngine's connectivity check, before any request is attempted.
 */
package cn.bd.aide.lib.http.exception;

/**
 * The device has no connected network, so no request was sent.
 */
public class NetworkDisconnectedException extends NetworkException {

	public NetworkDisconnectedException(String message) {
		super(message);
	}
}
