/*
 * Builds a user request carrying one image string; the private constructor passes a fixed code to
 * AbsUserAction and calls useEncrypt with 4, so create is the only way in.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsUserAction;

public class ImageUploadAction extends AbsUserAction{
    @Param(name = "image")
    public String image;

    private ImageUploadAction(String image){
        super(60010);
        useEncrypt((byte)4);
        this.image = image;
    }

    public static ImageUploadAction create(String image){
        return new ImageUploadAction(image);
    }
}
