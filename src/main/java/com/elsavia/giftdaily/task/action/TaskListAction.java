/*
 * Builds a request with code 1003 and mode 1 that can carry a category.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

/**
 * 任务列表请求
 *
 */
public class TaskListAction extends AbsTaskAction {

	@ParamKey(name = "category")
	public int category;

	private TaskListAction() {
		super(1003);
		useEncrypt((byte) 1);
	}

	private TaskListAction(int category) {
		super(1003);
		useEncrypt((byte) 1);
		this.category = category;
	}

	/**
	 * This leaves category at its default of 0, the same value as calling newInstance(0).
	 */
	public static TaskListAction newInstance() {
		return new TaskListAction();
	}
	
	public static TaskListAction newInstance(int category){
		return new TaskListAction(category);
	}
}
