/*
 * Parses a phone-verification reply by hand in onParse rather than through annotations, reading
 * uid and mobile as strings with optString.
 */
package com.elsavia.giftdaily.login.response;

import com.elsavia.giftdaily.abs.AbsResponse;

import org.json.JSONObject;

public class VerifyPhoneNumRespone extends AbsResponse {
	public String uid;
	public String mobile;

	public void onParse(Object rootNode) {
		JSONObject j = (JSONObject) rootNode;
		uid = j.optString("uid");
		mobile = j.optString("mobile");
	}
}
