/*
 * Builds a request with code 5001 that holds a package name.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class ConfirmDownloadAction extends AbsTaskAction {

	@ParamKey(name = "packageName")
	public String packageName;
	@ParamKey(name = "versionCode")
	public String versionCode = "";
	
	private ConfirmDownloadAction(String name) {
		super(5001);
		packageName = name;
		useEncrypt((byte) 4);// 使用4
	}
	
	public static ConfirmDownloadAction newInstance(String packageName) {
		return new ConfirmDownloadAction(packageName);
	}

}
