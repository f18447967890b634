/*
 * Serializable holder of one quality option: a display name and its URL as public fields, plus a
 * separate private play URL, with getters and setters that only copy references.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

/**
 * 清晰度 
 *
 */
public class Definition implements Serializable{

	private static final long serialVersionUID = 1L;
	//	dName：清晰度名称
	public String dName;
	//清晰度对应的url
	public String dUrlAdd;
	public String getdName() {
		return dName;
	}
	public void setdName(String dName) {
		this.dName = dName;
	}
	public String getdUrlAdd() {
		return dUrlAdd;
	}
	public void setdUrlAdd(String dUrlAdd) {
		this.dUrlAdd = dUrlAdd;
	}
	
	private String playUrl;
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	
	
}
