/*
 * Builds the update request for an existing address chosen by id. The material factory sends the
 * id with the recipient, phone, region ids, street address and default flag. The virtual factory
 * sends the id with the phone, qq and flag, leaving the other fields at zero or null. Both
 * constructors pass the same fixed code to AbsShopAction and call useEncrypt with 4.
 */
package com.elsavia.giftdaily.address.request;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsShopAction;

/**
 *
 *　处理更新地址向服务器发送请求
 */
public class AddressUpdateAction extends AbsShopAction {
    @ParamName(name = "type")
    public String type = "material";
    @ParamName(name = "id")
    public long id;
    @ParamName(name = "provinceId")
    public int provinceId;
    @ParamName(name = "cityId")
    public int cityId;
    @ParamName(name = "countyId")
    public int countyId;
    @ParamName(name = "address")
    public String address;
    @ParamName(name = "name")
    public String recipientName;
    @ParamName(name = "mobile")
    public String mobile;
    @ParamName(name = "isDefault")
    public int isDefault;
    @ParamName(name = "qq")
    public String qq;



    /**
     * qq stays null on this path.
     */
    private  AddressUpdateAction(long id,String recipientName,String mobile, int provinceId, int cityId, int countyId, String address,boolean isDefault){
        super(2003);
        useEncrypt((byte) 4);
        type = "material";
        this.id = id;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        this.address = address;
        this.recipientName = recipientName;
        this.mobile = mobile;
        this.isDefault= isDefault?1:0;
    }

    private  AddressUpdateAction(long id,String mobile,String qq,boolean isDefault){
        super(2003);
        useEncrypt((byte) 4);
        type = "virtual";
        this.id = id;
        this.qq = qq;
        this.mobile = mobile;
        this.isDefault= isDefault?1:0;

    }
    public static AddressUpdateAction createMaterial(long id,String recipientName,String mobile, int provinceId, int cityId, int countyId, String address,boolean isDefault){
        return new AddressUpdateAction(id,recipientName,mobile,provinceId,cityId,countyId,address,isDefault);
    }
    public static AddressUpdateAction createVirtual(long id,String mobile,String qq,boolean isDefault){
        return new AddressUpdateAction(id,mobile,qq,isDefault);
    }

}
