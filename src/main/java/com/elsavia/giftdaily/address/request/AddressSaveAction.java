/*
 * Builds the save request for one address, with each factory picking a constructor. The material
 * constructor fills the recipient, phone, region ids and street address, and the virtual one only
 * the phone and qq. Fields a constructor leaves alone keep their initial values, so a virtual save
 * keeps zero region ids and a null name and address.
 */
package com.elsavia.giftdaily.address.request;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsShopAction;

/**
 *　保存地址传送给服务器请求
 */
public class AddressSaveAction extends AbsShopAction {

    @ParamName(name = "type")
    public String type = "material"; // 虚拟地址还是收货地址
    @ParamName(name = "zip")
    public String zipCode = "100000";
    @ParamName(name = "provinceId")
    public int provinceId; // 省
    @ParamName(name = "cityId")
    public int cityId; // 城市
    @ParamName(name = "countyId")
    public int countyId; // 县城  
    @ParamName(name = "address")
    public String address; // 具体地址
    @ParamName(name = "name")
    public String recipientName; // 收货人姓名
    @ParamName(name = "mobile")
    public String mobile; // 手机号码
    @ParamName(name = "isDefault")
    public int isDefault;

    @ParamName(name = "qq")
    public String qq;

    private  AddressSaveAction(String recipientName,String mobile, int provinceId, int cityId, int countyId, String address,boolean isDefault){
        super(2002);
        useEncrypt((byte) 4);
        type = "material"; // 收货地址
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.countyId = countyId;
        this.address = address;
        this.recipientName = recipientName;
        this.mobile = mobile;
        this.isDefault = isDefault?1:0;
    }

    /**
     * Leaves recipientName, address and the region ids at their defaults.
     */
    private AddressSaveAction(String mobile,String qq,boolean isDefault){
        super(2002);
        useEncrypt((byte) 4);
        type = "virtual"; // 虚拟地址
        this.mobile = mobile;
        this.qq = qq;
        this.isDefault = isDefault?1:0;
    }

    public static AddressSaveAction createMaterial(String recipientName,String mobile, int provinceId, int cityId, int countyId, String address,boolean flag){
        return new AddressSaveAction(recipientName,mobile,provinceId,cityId,countyId,address,flag);
    }

    public static AddressSaveAction createVirtual(String mobile,String qq,boolean isDefault){
        return new AddressSaveAction(mobile,qq, isDefault);
    }
}
