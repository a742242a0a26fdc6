/*
 * Serializable holder for one folder's name, cover path, directory, image count and image list,
 * filled through its setters. count is set on its own and is not derived from images.
 */
package com.elsavia.giftdaily.view.imageselector.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolder implements Serializable {
    private String name; // 当前文件夹的名字
    private String cover; // 当前文件夹的封面
    private String directory; // 当前文件夹的目录路径
    private int count; // 当前文件夹的图片总数
    /**
     * Starts as an empty list rather than null, so getImages returns a usable list before
     * setImages is called.
     */
    private List<ImageItem> images = new ArrayList<>(); // 当前文件夹下的图片

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public List<ImageItem> getImages() {
        return images;
    }
}
