/*
 * Serializable wrapper for one image path; the picker adapter compares items by this path, not by
 * identity.
 */
package com.elsavia.giftdaily.view.imageselector.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private String path; // 图片的路径

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
