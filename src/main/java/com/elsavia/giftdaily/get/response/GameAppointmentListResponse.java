/*
 * Reply with one highlighted GameRecommendResponse under recommend_top and further entries under
 * recommend_list; the top item sits in its own field, apart from the list.
 */
package com.elsavia.giftdaily.get.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.home.response.GameRecommendResponse;

import java.util.List;

public class GameAppointmentListResponse extends AbsResponse {
    @JsonField(name = "recommend_top")
    public GameRecommendResponse recommend_top;
    @JsonField(name = "recommend_list")
    public List<GameRecommendResponse> recommend_list;
}
