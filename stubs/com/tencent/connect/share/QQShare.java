// Stand-in for the Tencent QQ SDK's com.tencent.connect.share.QQShare (no registry serves the QQ
// SDK): the keys and values of a share-to-QQ Bundle. The values are this stand-in's own.
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "qq_type";
    public static final String SHARE_TO_QQ_TITLE = "qq_title";
    public static final String SHARE_TO_QQ_SUMMARY = "qq_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qq_target_url";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "qq_image_local_url";
    public static final String SHARE_TO_QQ_EXT_INT = "qq_ext_int";

    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 2;

    public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 1;
}
