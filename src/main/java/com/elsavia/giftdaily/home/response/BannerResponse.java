/*
 * Describes up to six banner slots as numbered field groups rather than a list: slot N reads the
 * keys typeN, titleN, idN, urlN, keywordN and imageN into fields of the same names. Type, title,
 * id and keyword are each wrapped in a BannerValueResponse, so their text sits one level down in
 * .value. Code that walks the slots must name each numbered field, because there is no collection
 * to loop over.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class BannerResponse extends AbsResponse
{
    /**
     * The slot kind arrives as text in type1.value, so the note's true and false are strings, not
     * booleans.
     */
    @JsonKey(name = "type1")
    public BannerValueResponse type1;   //true:图片 false:文字
    @JsonKey(name = "title1")
    public BannerValueResponse title1;  //名称
    @JsonKey(name = "id1")
    public BannerValueResponse  id1;    //关联id
    /**
     * The link object also carries clickpingurl, the address to report a click on this slot.
     */
    @JsonKey(name = "url1")
    public BannerUrlResponse url1;      //跳转链接
    @JsonKey(name = "keyword1")
    public BannerValueResponse  keyword1;//关键字
    @JsonKey(name = "image1")
    public BannerImageResponse  image1;//图片

    /**
     * Slot 2 repeats slot 1's six fields with the suffix 2, and slots 3 to 6 follow the same
     * pattern.
     */
    @JsonKey(name = "type2")
    public BannerValueResponse type2;
    @JsonKey(name = "title2")
    public BannerValueResponse title2;
    @JsonKey(name = "id2")
    public BannerValueResponse  id2;
    @JsonKey(name = "url2")
    public BannerUrlResponse url2;
    @JsonKey(name = "keyword2")
    public BannerValueResponse  keyword2;
    @JsonKey(name = "image2")
    public BannerImageResponse  image2;

    @JsonKey(name = "type3")
    public BannerValueResponse type3;
    @JsonKey(name = "title3")
    public BannerValueResponse title3;
    @JsonKey(name = "id3")
    public BannerValueResponse  id3;
    @JsonKey(name = "url3")
    public BannerUrlResponse url3;
    @JsonKey(name = "keyword3")
    public BannerValueResponse  keyword3;
    @JsonKey(name = "image3")
    public BannerImageResponse  image3;

    @JsonKey(name = "type4")
    public BannerValueResponse type4;
    @JsonKey(name = "title4")
    public BannerValueResponse title4;
    @JsonKey(name = "id4")
    public BannerValueResponse  id4;
    @JsonKey(name = "url4")
    public BannerUrlResponse url4;
    @JsonKey(name = "keyword4")
    public BannerValueResponse  keyword4;
    @JsonKey(name = "image4")
    public BannerImageResponse  image4;

    @JsonKey(name = "type5")
    public BannerValueResponse type5;
    @JsonKey(name = "title5")
    public BannerValueResponse title5;
    @JsonKey(name = "id5")
    public BannerValueResponse  id5;
    @JsonKey(name = "url5")
    public BannerUrlResponse url5;
    @JsonKey(name = "keyword5")
    public BannerValueResponse  keyword5;
    @JsonKey(name = "image5")
    public BannerImageResponse  image5;

    @JsonKey(name = "type6")
    public BannerValueResponse type6;
    @JsonKey(name = "title6")
    public BannerValueResponse title6;
    @JsonKey(name = "id6")
    public BannerValueResponse  id6;
    @JsonKey(name = "url6")
    public BannerUrlResponse url6;
    @JsonKey(name = "keyword6")
    public BannerValueResponse  keyword6;
    @JsonKey(name = "image6")
    public BannerImageResponse  image6;



}
