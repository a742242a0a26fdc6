/*
 * Describes an app by its package name, version name, version code and app name, either parsed
 * from JSON or built from an AppInfo record through from.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.database.AppInfo;

public class PackageResponse extends AbsResponse {

	@JsonKey(name = "version_code")
	public int version_code;

	@JsonKey(name = "package_name")
	public String package_name;

	@JsonKey(name = "version_name")
	public String version_name;

	@JsonKey(name = "app_name")
	public String app_name;

	/**
	 * Copies label into app_name and the other three fields one to one. A null info throws
	 * NullPointerException.
	 */
	public static PackageResponse from(AppInfo info) {
		PackageResponse response = new PackageResponse();
		response.app_name = info.label;
		response.package_name = info.packageName;
		response.version_name = info.versionName;
		response.version_code = info.versionCode;
		return response;
	}
}
