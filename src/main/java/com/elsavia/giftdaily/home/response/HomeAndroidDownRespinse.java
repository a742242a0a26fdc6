/*
 * Holds the Android download details for one game: a file type flag, title, package name, download
 * id, version code and name, file size as a long, and the download URL.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HomeAndroidDownRespinse extends AbsResponse
{
	@JsonKey(name = "file_type")
	public int file_type;   //0:  普通apk  1: n-apk
	@JsonKey(name = "title")
	public String title;
	@JsonKey(name = "package")
	public String packageName;
	@JsonKey(name = "down_id")
	public int downId;
	@JsonKey(name = "version_code")
	public int version_code;
	@JsonKey(name = "version_name")
	public String version_name;
	@JsonKey(name = "file_size")
	public long fileSize;
	@JsonKey(name = "down_url")
	public String downUrl;
}
