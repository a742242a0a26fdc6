/*
 * One address record mapped from JSON by field name; real-address rows show name, mobile and
 * region text, virtual rows show mobile and qq.
 */
package com.elsavia.giftdaily.address.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class AddressResponse extends AbsResponse{
    @JsonField(name = "uid")
    public int uid;

    @JsonField(name = "name")
    public String name;//收货人姓名

    @JsonField(name = "mobile")
    public String mobile;//手机

    @JsonField(name = "qq")
    public String qq;//qq

    @JsonField(name = "provinceId")
    public int provinceId;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "cityId")
    public int cityId;

    @JsonField(name = "city")
    public String city;

    @JsonField(name = "countyId")
    public int countyId;

    @JsonField(name = "county")
    public String county;

    @JsonField(name = "address")
    public String address;//详细地址

    @JsonField(name = "zip")
    public String zip;//邮编

    /**
     * The row controllers treat only 1 as default; any other value leaves the checkbox clear.
     */
    @JsonField(name = "isDefault")
    public int isDefault;//是否默认

    @JsonField(name = "id")
    public long id;//地址ID

    /**
     * Carries no JsonField annotation, unlike every other field here.
     */
    public boolean isVirtual;//是否拥有虚拟地址标记
}
