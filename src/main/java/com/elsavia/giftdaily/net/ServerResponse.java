/*
 * Typed HttpResult that HttpEngine fills with status code and body bytes.
 */
package com.elsavia.giftdaily.net;

import cn.bd.aide.lib.http.HttpResult;

public class ServerResponse extends HttpResult {  
	
	
}
