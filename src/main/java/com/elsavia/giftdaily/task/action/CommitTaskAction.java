/*
 * Builds a request with the fixed code 2003 that carries a task id and a content string. Both are
 * set once in the private constructor, which newInstance wraps.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class CommitTaskAction extends AbsTaskAction {
	@ParamKey(name = "id")
	public long taskId;
	@ParamKey(name = "content")
	public String content;
	
	private CommitTaskAction(long id,String content) {
		super(2003);
		this.taskId = id;
		this.content = content;
		useEncrypt((byte) 4);// 使用4
	}
	
	public static CommitTaskAction newInstance(long taskId,String content) {
		return new CommitTaskAction(taskId,content);
	}
}
