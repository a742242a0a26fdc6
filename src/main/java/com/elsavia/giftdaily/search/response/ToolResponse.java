package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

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
	@a(a = "title")
	public String title;

    /**
     * 工具的订阅人数
     */
	@a(a = "subscribe_num")
	public int subscribe_num;

    /**
     * 工具的应用游戏id
     */
	@a(a = "game_id")
	public int game_id;

    /**
     * 工具的类型（应用和微信）
     */
	@a(a = "type_id")
	public int type_id;

    /**
     * 工具的icon
     */
	@a(a = "icon")
	public String cover;

    /**
     * 工具的fid
     */
	@a(a = "site_id")
	public int site_id;

    /**
     * 工具的关注人数
     */
	@a(a = "follow_num")
	public int follow_num;

    /**
     * 工具的下载量
     */
	@a(a = "down_num")
	public int down_num;

    /**
     * 工具的热度
     */
	@a(a = "hot_score")
	public int hot_score;

    /**
     * 游戏工具列表
     */
	@a(a = "game_tool")
	public List<Tool> mToolList;

    @a(a = "android_down")
    public GameDownloadInfoResponse android_down;

    /**
     * isYY() scans this list; a null list counts as no match.
     */
    @a(a = "yy_status")
    public List<YYStatusResponse> yy_status;
    /**
     * 工具在黑板报的位置
     */
	public int position;

	/**
	 * Returns true as soon as any yy_status entry has tag_id 2; false when the list is null, empty
	 * or holds none.
	 */
	public boolean isYY(){
	    if(yy_status != null){
	        Iterator<YYStatusResponse> iterator = yy_status.iterator();
	        while(iterator.hasNext()){
	            // Each entry must be non-null, since next() is dereferenced without a check.
	            if(iterator.next().tag_id == 2){
	                return true;
                }
            }
        }
        return false;
    }
}
