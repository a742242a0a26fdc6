/*
 * Builds an AbsAction with parent code 4019 that bundles a complaint. The caller supplies the
 * type, tid, option id and text, and the constructor fills the device fields itself.
 */
package com.elsavia.giftdaily.game.action;

import android.os.Build;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class GameComplainAction extends AbsAction
{
	@ActionParam(key = "tid")
	public String tid;
	
	@ActionParam(key = "optionId")
	public String optionId; //问题选项key 的ID
	
	@ActionParam(key = "content")
	public String content; // 问题描述内容
	
	@ActionParam(key = "deviceType")
	public int deviceType; //当前设备类型(1，Android)
	
	@ActionParam(key = "deviceName")
	public String deviceName; //当前设备型号
	
	@ActionParam(key = "type")
	public int type;
	
	public GameComplainAction(int type,String tid, String optionId, String content)
	{
		super(4019);
		// deviceType is fixed at 1 and deviceName is read from Build.MODEL, the device model
		// string, so callers never pass either one. The constructor then calls useEncrypt with 1
		// after all fields are set.
		this.deviceType = 1;
		this.deviceName =Build.MODEL;
		this.tid = tid;
		this.optionId = optionId;
		this.content = content;
		this.type = type;
		this.useEncrypt((byte) 1);
	}
	
	public static GameComplainAction newInstance(int type,String tid, String optionId, String content)
	{
		return new GameComplainAction(type,tid, optionId, content);
	}

}
