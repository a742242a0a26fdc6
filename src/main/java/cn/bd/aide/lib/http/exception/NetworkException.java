/*
 * Being an IOException, it is caught by any IOException handler around HttpEngine calls.
 */
package cn.bd.aide.lib.http.exception;

import java.io.IOException;

/**
 * A network failure that another attempt will not mend.
 */
public class NetworkException extends IOException {

	public NetworkException(String message) {
		super(message);
	}
}
