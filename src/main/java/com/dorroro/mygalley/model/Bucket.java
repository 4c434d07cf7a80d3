/*
 * A plain holder for a folder's name and path plus its media entries. The list starts empty and
 * grows through addImages. getImages returns the live list rather than a copy, and getImageCount
 * is that list's current size.
 */
package com.dorroro.mygalley.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹：名称、路径和其中的图片（或视频）
 */
public class Bucket {

	private String name;
	private String path;
	private List<Images> images = new ArrayList<Images>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<Images> getImages() {
		return images;
	}

	public void addImages(Images image) {
		images.add(image);
	}

	public int getImageCount() {
		return images.size();
	}
}
