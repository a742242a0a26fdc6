/*
 * Feeds a list from a single request. LoadAdapter calls onNewRequest to get a DailyTaskListAction.
 * The callback from createResponseListener passes the reply, together with the request mode, to
 * onSucceedInternal or onErrorInternal. buildPageFrom turns the reply into rows: each TaskResponse
 * is wrapped in a SearchGiftResponse so that GiftItemController can draw it. The same reply also
 * fills the shared sign-in header. Every reply is reported as the last page.
 */
package com.elsavia.giftdaily.task.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.gift.controller.GiftItemController;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.task.action.DailyTaskListAction;
import com.elsavia.giftdaily.task.response.TaskListResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.task.view.SignInTaskHeader;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskListAdapter extends LoadAdapter<SearchGiftResponse, TaskListResponse> {

	/**
	 * Header shown with the list. It must be non-null, because toSearchGifts calls it on every
	 * reply.
	 */
	SignInTaskHeader header;

	public DailyTaskListAdapter(Context context, SignInTaskHeader header) {
		super(context);
		this.header = header;
	}

	@Override
	public List<SearchGiftResponse> buildPageFrom(TaskListResponse response) {
		return toSearchGifts((TaskListResponse) response);
	}

	public List<SearchGiftResponse> toSearchGifts(TaskListResponse response) {
		List<SearchGiftResponse> entityList = new ArrayList<SearchGiftResponse>();
		// The header receives the whole reply, not just the tasks, so it is refreshed even when
		// mTask is empty. A null mTask would throw in the loop below.
		header.setData(response);
		for (TaskResponse task : response.mTask) {
			// Only mTaskResponse is set on each wrapper; its other fields keep their defaults.
			SearchGiftResponse entity = new SearchGiftResponse();
			entity.mTaskResponse = task;
			entityList.add(entity);
		}
		return entityList;

	}

	@Override
	public boolean isLastPage(TaskListResponse response) {
		return isLastTaskPage((TaskListResponse) response);
	}

	public boolean isLastTaskPage(TaskListResponse response) {
		// Always true, so each reply is treated as the complete list whatever page was asked for.
		return true;
	}

	@Override
	public ListItemController<SearchGiftResponse> onNewController() {
		return new GiftItemController(this);
	}

	@Override
	public ApiRequest onNewRequest(int page) {
		// The page number is ignored; every page builds the same parameterless request.
		return DailyTaskListAction.newInstance();
	}

	@Override
	public ResponseCallback<TaskListResponse> createResponseListener(final ListViewCallback.ReqMode mode) {
		// The captured mode is passed unchanged to both internal handlers.
		return new ResponseCallback<TaskListResponse>() {

			@Override
			public void onSuccess(TaskListResponse response, ServerResponse original) {
				onSucceedInternal(response, original, mode);
			}

			@Override
			public void onError(TaskListResponse response, ServerResponse original, ErrorCode errCode) {
				onErrorInternal(response, original, errCode, mode);
			}
		};
	}

}
