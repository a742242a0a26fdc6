/*
 * A request naming one address by kind and id. The private constructor passes a fixed code to
 * AbsShopAction and calls useEncrypt with 4, and the two factories set type to "material" or
 * "virtual".
 */
package com.elsavia.giftdaily.address.request;

import cn.bd.aide.lib.annotation.ParamName;

import com.elsavia.giftdaily.abs.AbsShopAction;

/**
 *　按类型和ID指定某个地址的请求
 */
public class AddressIdAction extends AbsShopAction {
    @ParamName(name = "type")
    public String type = "material";
    @ParamName(name = "id")
    public long id;

    private AddressIdAction(String type, long id) {
        super(2005);
        useEncrypt((byte) 4);
        this.type = type;
        this.id = id;
    }

    public static AddressIdAction createMaterial(long id) {
        return new AddressIdAction("material", id);
    }

    public static AddressIdAction createVirtual(long id) {
        return new AddressIdAction("virtual", id);
    }

}
