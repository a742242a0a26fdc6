/*
 * A product tied to a game by gameId: name, intro, cover image, quantity, and two doubles from
 * priceRated2Credit and marketPriceRated2Credit. The JSON id key is stored in productId.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameProductResponse extends AbsResponse{
    @JsonKey(name = "id")
    public long productId;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "intro")
    public String intro;

    @JsonKey(name = "coverUrl")
    public String coverUrl;

    @JsonKey(name = "priceRated2Credit")
    public double priceRated2Credit;

    @JsonKey(name = "quantity")
    public int quantity;

    @JsonKey(name = "marketPriceRated2Credit")
    public double marketPriceRated2Credit;

    @JsonKey(name = "gameId")
    public long gameId;
}
