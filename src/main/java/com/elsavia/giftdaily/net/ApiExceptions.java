/*
 * Groups the checked ServerException, which sendPost maps to UNKNOWN_SERVER_ERROR.
 */
package com.elsavia.giftdaily.net;

public class ApiExceptions {
	
	public static class ServerException extends Exception {
		
	}
	
}
