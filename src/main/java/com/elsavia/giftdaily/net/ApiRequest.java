/*
 * Carries one API call's action number, version, encryption method and base URL; these fields feed
 * both the encoded POST packet and the GET URL path built by EncryptedRequest.
 */
package com.elsavia.giftdaily.net;

public class ApiRequest {
	
    public int mVersion;
    public byte mEncryptMethod  = 0;
    public int mAction;
    
    protected String mRequestUrl;
    
    public ApiRequest(int action) {
    	this.mAction = action;
    }
    
    public String getRequestUrl() {
    	return this.mRequestUrl;
    }
    
    public void setRequestUrl(String requestUrl) {
    	this.mRequestUrl = requestUrl;
    }
    
    public void useEncrypt(byte method) {
    	this.mEncryptMethod = method;
    }
}
