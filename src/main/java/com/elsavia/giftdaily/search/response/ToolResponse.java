/*
 * Describes one game tool in search results together with its nested Tool list, its download info
 * and a list of YYStatusResponse entries. Fields are bound by @JsonKey, with cover read from the
 * key "icon", while position has no key. isYY scans yy_status to answer whether any entry carries
 * tag_id 2.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameDownloadInfoResponse;
import com.elsavia.giftdaily.game.response.YYStatusResponse;

import java.util.Iterator;
import java.util.List;

/**
 * 游戏工具对象（手游攻略）
 */
public class ToolResponse extends AbsResponse {
    /**
     * 游戏工具标题
     */
	@JsonKey(name = "title")
	public String title;

    /**
     * 工具的订阅人数
     */
	@JsonKey(name = "subscribe_num")
	public int subscribe_num;

    /**
     * 工具的应用游戏id
     */
	@JsonKey(name = "game_id")
	public int game_id;

    /**
     * 工具的类型（应用和微信）
     */
	@JsonKey(name = "type_id")
	public int type_id;

    /**
     * 工具的icon
     */
	@JsonKey(name = "icon")
	public String cover;

    /**
     * 工具的fid
     */
	@JsonKey(name = "site_id")
	public int site_id;

    /**
     * 工具的关注人数
     */
	@JsonKey(name = "follow_num")
	public int follow_num;

    /**
     * 工具的下载量
     */
	@JsonKey(name = "down_num")
	public int down_num;

    /**
     * 工具的热度
     */
	@JsonKey(name = "hot_score")
	public int hot_score;

    /**
     * 游戏工具列表
     */
	@JsonKey(name = "game_tool")
	public List<Tool> mToolList;

    /**
     * Nested object read from the key "android_down" as a GameDownloadInfoResponse.
     */
    @JsonKey(name = "android_down")
    public GameDownloadInfoResponse android_down;

    @JsonKey(name = "yy_status")
    public List<YYStatusResponse> yy_status;
    /**
     * 工具在黑板报的位置
     */
	public int position;

	/**
	 * Returns true at the first entry whose tag_id is 2, and false when yy_status is null, empty
	 * or has no such entry; for tags [1, 2] it stops at the second, and for [1, 3] it returns
	 * false.
	 */
	public boolean isYY(){
	    // The null check makes a null list answer false instead of being iterated.
	    if(yy_status != null){
	        Iterator<YYStatusResponse> iterator = yy_status.iterator();
	        while(iterator.hasNext()){
	            if(iterator.next().tag_id == 2){
	                return true;
                }
            }
        }
        return false;
    }
}
