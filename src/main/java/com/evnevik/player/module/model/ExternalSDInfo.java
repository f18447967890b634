/*
 * Holds one storage card's figures, mount path and display name as plain fields. Nothing is
 * derived here: totalSize and freeSize keep whatever the caller sets, and no code in this class
 * ties them to the three block fields.
 */
package com.evnevik.player.module.model;

/**
 * 存储卡信息
 */
public class ExternalSDInfo {

	private long totalBlock;

	private long blockSize;

	private long availaBlock;

	//总大小
	private long totalSize;

	//剩余大小
	private long freeSize;

	//挂载路径
	private String path;

	//显示名称
	private String name;

	public void setTotalBlock(long totalBlock) {
		this.totalBlock = totalBlock;
	}

	public void setBlockSize(long blockSize) {
		this.blockSize = blockSize;
	}

	public void setAvailaBlock(long availaBlock) {
		this.availaBlock = availaBlock;
	}

	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Stored as given, with no check against the block count times the block size.
	 */
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getFreeSize() {
		return freeSize;
	}

	public void setFreeSize(long freeSize) {
		this.freeSize = freeSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
