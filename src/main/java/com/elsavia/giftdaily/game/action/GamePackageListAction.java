/*
 * Turns a list of AppInfo records into an AbsGameAction with parent code 2002. It holds one
 * PackageResponse per record and points mRequestUrl at the GAME_START_URL address.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsGameAction;
import com.elsavia.giftdaily.database.AppInfo;
import com.elsavia.giftdaily.game.response.PackageResponse;

import java.util.ArrayList;
import java.util.List;

public class GamePackageListAction  extends AbsGameAction
{
	@ActionParam(key="app_pack_list")
	public List<PackageResponse> appPackageList = new ArrayList<>();
	
	private GamePackageListAction(List<AppInfo> packages) {
		super(2002);
		this.mRequestUrl = ApiHelper.getUrl(ApiHelper.UrlKey.GAME_START_URL);
		
		// Converts the records in input order. An empty list leaves appPackageList empty, and a
		// null list throws NullPointerException at this loop.
		for(AppInfo appInfo : packages)
		{
			PackageResponse pr = PackageResponse.from(appInfo);
			appPackageList.add(pr);
		}
	}
	
	public static GamePackageListAction newInstance(List<AppInfo> packages)
	{
		return new GamePackageListAction(packages);
	}

}
