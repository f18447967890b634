/*
 * One scanned local video with its display name, absolute path and edit-mode selection flag.
 */
package com.evnevik.player.module.model;

/**
 * 本地视频文件
 */
public class LocalVideo {

	//文件名
	private String displayName;

	//文件绝对路径
	private String path;

	//编辑模式下是否选中
	private boolean isselect;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isIsselect() {
		return isselect;
	}

	/**
	 * The list click listener flips this flag on each entry whose path equals the tapped one.
	 */
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

}
