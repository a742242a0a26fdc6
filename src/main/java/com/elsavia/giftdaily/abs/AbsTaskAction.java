/*
 * Request for the task API: ApiHelper's task URL with version 2.
 */
package com.elsavia.giftdaily.abs;

import com.elsavia.giftdaily.ApiHelper;

/**
 * 做任务
 */
public class AbsTaskAction extends AbsAction {
	public AbsTaskAction(int what) {
		super(what);
		mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.TASK_URL);
		mVersion = 2;
	}
}
