/*
 * Builds a request with code 1005 that may carry one game id. The constructor reads the cached
 * package list and the stored task_daily_recommend flag.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.abs.AbsTaskAction;
import com.elsavia.giftdaily.game.response.PackageInfoResponse;

import java.util.List;

public class GameExpTaskListAction extends AbsTaskAction {

	@ParamKey(name = "gameIds")
	public String gameIds;

	private GameExpTaskListAction() {
		super(1005);
		useEncrypt((byte) 1);
		
		List<PackageInfoResponse> packageList = PrefsCache.getPackageList();
		boolean merged = (Boolean) AppConfig.get("task_daily_recommend", false);
		// Only a non-empty list with the flag still false takes the first package's game_id.
		if (null != packageList && packageList.size() > 0 && !merged) {
			gameIds = String.valueOf(packageList.get(0).game_id);
			// Setting the flag here means later instances leave gameIds null.
			AppConfig.put("task_daily_recommend", true);
		}
		
	}

	public static GameExpTaskListAction newInstance() {
		return new GameExpTaskListAction();
	}

}
