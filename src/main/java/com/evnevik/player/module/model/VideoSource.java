/*
 * Serializable entry for one episode in VideoDetail's list: eid, host, title, webType, a quality
 * name, two int flags and a selection flag, all reached through getters and setters.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

public class VideoSource implements Serializable{
	
	private static final long serialVersionUID = -3954424574760417197L;
	
	//视频id(对应源的id)
	private String eid;//了url（***.com/videoinfo.php?cm=videoList&id=选集的id&bid=专辑id&vid=源id） id为必填字段， bid为可有可无，vid为必填字段
	//host
	private String host;
	//是否处理(0，未处理 ,1，已经处理 )
	private int rType;
	//标题
	private String title;//title  标题，汉字，清晰度后面显示专辑标题
	//	是否在下载对列中(0，不在，1，在)
	private int downloadFlag;
	//web类型
	private String webType;//webType  教育台类型
	//清晰度
	private String sources;//清晰度名称
	
	
	/**
	 * 是否被选中
	 */
	private boolean isSelect;

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Returns the raw int; nothing here limits it to the 0 and 1 described on the field, and
	 * downloadFlag is likewise unchecked.
	 */
	public int getRType() {
		return rType;
	}

	public void setRType(int rType) {
		this.rType = rType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(int downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}

	/**
	 * sources is a single String, not a list like VideoDetail's sources.
	 */
	public String getSources() {
		return sources;
	}

	public void setSources(String sources) {
		this.sources = sources;
	}

	/**
	 * Selection flag, false until setSelect is called.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	
}
