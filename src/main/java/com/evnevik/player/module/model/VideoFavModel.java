/*
 * One saved web page row. Because id, name and url are public, callers can read or write them
 * without the accessors, while the edit-mode selection flag is reachable only through its methods.
 */
package com.evnevik.player.module.model;

/**
 * 收藏的网页(表 video_fav 的一行)
 */
public class VideoFavModel {

	public int id;
	public String name;// 名字
	public String url;// 地址

	//编辑模式下是否选中
	private boolean isselect;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

}
