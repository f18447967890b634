/*
 * Update details sent by the server: the update type, the release notes and the package address,
 * each stored through a plain accessor with no validation.
 */
package com.evnevik.player.module.model;

/**
 * 版本更新信息(服务器 packageInfo)
 */
public class UpdateVersion {

	//1 为强制更新
	private int updateType;

	//更新说明
	private String updateInfo;

	//安装包地址
	private String packageUrl;

	/**
	 * Returns the stored number as it is. Any reading of it is left to the caller.
	 */
	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getPackageUrl() {
		return packageUrl;
	}

	public void setPackageUrl(String packageUrl) {
		this.packageUrl = packageUrl;
	}

}
