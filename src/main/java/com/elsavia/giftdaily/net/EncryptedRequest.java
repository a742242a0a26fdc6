/*
 * Builds the HTTP parameters for both transport paths. For POST, create serializes the ApiRequest
 * to JSON, encodes it through PacketCodec.encode with the request's method, action, token and
 * version, and sends it as a form-typed body with a referer header. For GET, buildUrl puts a
 * Base64 form of the same JSON into the URL path, and wrap gives a bare parameters object that
 * carries extra headers. The private constructor leaves these factories as the only way to build
 * one.
 */
package com.elsavia.giftdaily.net;

import android.content.Context;
import android.util.Base64;

import cn.bd.aide.lib.http.RequestParams;
import cn.bd.aide.lib.json.JsonUtils;
import cn.bd.aide.lib.util.LogUtils;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

public class EncryptedRequest extends RequestParams {  
	
	private EncryptedRequest() {}
	
	public static String buildUrl(ApiRequest request) {
		String url = "";
		try {
			String postData = JsonUtils.toJson(request);
			byte[] source = postData.getBytes();
			// Base64.DEFAULT pads with '=' and breaks lines, so padding, line breaks, '+' and
			// backslashes are stripped before the string becomes a path segment.
			String str = new String(Base64.encode(source, Base64.DEFAULT)).replaceAll("=", "").replaceAll("\\n", "").replaceAll("\\+", "").replaceAll("\\\\", "");
			// For example, version 1 and action 105 give <base>/v1-105-1/<encoded>.json; any
			// exception leaves the URL as the empty string.
			url = String.format("%s/v%s-%s-1/%s.json", request.getRequestUrl(), request.mVersion, request.mAction, str);
			
			LogUtils.debug("[request: " + request.mAction + "] " + postData);
			LogUtils.debug("[request: requestUrl = ] " + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	
	public static EncryptedRequest wrap(HttpEntity entity) {
		EncryptedRequest encryptedRequest = new EncryptedRequest();
		encryptedRequest.setEntity(entity);
		
		return encryptedRequest;
	}
	
	public static EncryptedRequest create(Context context, ApiRequest request, byte[] token) throws Exception {
		EncryptedRequest encryptedRequest = new EncryptedRequest();
		
		encryptedRequest.addHeader("content-type", "application/x-www-form-urlencoded");
		encryptedRequest.addHeader("referer", "YOUR_REFERER_KEY");
		
		final HttpEntity entity = encryptedRequest.buildEntity(context, request, token);
		
		encryptedRequest.setEntity(entity);
		
		return encryptedRequest;
	}
	
	/**
	 * Returns null if serialization or encoding throws, and create then sets that null as the
	 * entity; a null JSON string becomes an empty payload.
	 */
	private HttpEntity buildEntity(Context context, ApiRequest request, byte[] token) {
		ByteArrayEntity entity = null;
		try {
			String data = JsonUtils.toJson(request);
			byte[] source = data != null ? data.getBytes() : new byte[0];
			byte[] encrypted = PacketCodec.encode(context, source, request.mEncryptMethod, request.mAction, token, request.mVersion);
			LogUtils.debug("[request: " + request.mAction + "] " + new String(source));
			
			entity = new ByteArrayEntity(encrypted);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return entity;
	}
}
