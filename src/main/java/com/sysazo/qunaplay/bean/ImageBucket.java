/*
 * One image folder: its name, its image list and a count starting at 0.
 */
package com.sysazo.qunaplay.bean;

import java.util.List;

/**
 * 图片文件夹
 *
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
