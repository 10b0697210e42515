/*
 * One image's id, thumbnail and full paths, with a selection flag that starts false.
 */
package com.sysazo.qunaplay.bean;

import java.io.Serializable;

/**
 * 图片实体
 *
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false; 
}
