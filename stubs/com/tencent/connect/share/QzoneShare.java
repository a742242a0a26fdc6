// Stand-in for the Tencent QQ SDK's com.tencent.connect.share.QzoneShare (no registry serves the
// QQ SDK): the keys and values of a share-to-QZone Bundle. The values are this stand-in's own.
package com.tencent.connect.share;

public class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = "qzone_type";
    public static final String SHARE_TO_QQ_TITLE = "qzone_title";
    public static final String SHARE_TO_QQ_SUMMARY = "qzone_summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "qzone_target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qzone_image_url";

    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
}
