/*
 * Serializable detail record for one video. It holds descriptive text fields, the list of quality
 * options, the list of sources and the list of episodes, plus the currently chosen Definition,
 * Source and VideoSource. The lists and current choices are plain references set by callers, and
 * nothing here checks that a current choice belongs to its list.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频详细信息 (对应分集)
 * 
 *
 */
public class VideoDetail implements Serializable{

	private static final long serialVersionUID = 4516828569864515971L;
	
	/**
	 * 根据形）”同类型数据，同类型数据的详细id
	 */
	private String vid;
	
	/**
	 * 视频名字
	 */
	private String name;
	
	/**
	 * 封面图
	 */
	private String cover_url;
	
	/**
	 * 演员陈列
	 */
	private String actors;
	
	/**
	 *视频简介
	 */
	private String desc;
	
	/**
	 * 视频类型名称
	 */
	private String mTypeName;
	
	/**
	 * 播放位置
	 */
	private String playUrl;
	

	/**
	 * 播放时间
	 */
	private String v_time;
	
	public String getV_time() {
		return v_time;
	}

	public void setV_time(String v_time) {
		this.v_time = v_time;
	}

	/**
	 * 视频时间名字，比如01- 2014
	 */
	private String yearName;
	
	/**
	 * 播放数量
	 */
	private String playNum;
	
	/**
	 * 导演
	 */
	private String director;
	
	/**
	 * 评分
	 */
	private String rating;
	
	/**
	 * 地区
	 */
	private String areaName;
	
	/**
	 * 如果是连续剧，代表第几集
	 */
	private String lastNum ;

	/**
	 * 清晰度列表
	 */
	private volatile List<Definition> mDefinition;
	
	/**
	 * 当前清晰度
	 */
	private Definition currentDefinition;
	
	/**
	 * 当前源
	 */
	private volatile Source currentSource;
	
	/**
	 * 当前剧集视频字段
	 */
	private volatile VideoSource currentVideoSource;
	
	/**
	 * 类型(是电影，连续剧，综艺)
	 */
	private String vType;
	
	/**
	 * 源列表
	 */
	private List<Source> sources;
	
	/**
	 * 剧集列表
	 */
	private List<VideoSource> videoSources;
	
	/**
	 * 播放类型(音频 视频)
	 */
	private String type;
	
	/**
	 * isEnd is a String, not a boolean; this class never interprets its value.
	 */
	private String isEnd;
	/**
	 * Selection flag, false on construction and changed only through setSelect.
	 */
	private boolean isSelect = false;
	
	
	
	
	
	/**
	 * This playUrl is separate from the playUrl kept in each Definition; neither setter changes
	 * the other.
	 */
	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	/**
	 * currentDefinition is set independently of mDefinition; setting one never updates the other.
	 */
	public Definition getCurrentDefinition() {
		return currentDefinition;
	}

	public void setCurrentDefinition(Definition currentDefinition) {
		this.currentDefinition = currentDefinition;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<Definition> getmDefinition() {
		return mDefinition;
	}

	/**
	 * Only the reference is stored. volatile makes a newly set list visible to other threads, but
	 * not later edits to the list's contents.
	 */
	public void setmDefinition(List<Definition> mDefinition) {
		this.mDefinition = mDefinition;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getMTypeName() {
		return mTypeName;
	}

	public void setMTypeName(String mTypeName) {
		this.mTypeName = mTypeName;
	}

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}

	public String getPlayNum() {
		return playNum;
	}

	public void setPlayNum(String playNum) {
		this.playNum = playNum;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIsEnd() {
		return isEnd;
	}

	public void setIsEnd(String isEnd) {
		this.isEnd = isEnd;
	}

	public String getLastNum() {
		return lastNum;
	}

	public void setLastNum(String lastNum) {
		this.lastNum = lastNum;
	}

	/**
	 * The episode list is stored and returned by reference, without copying.
	 */
	public List<VideoSource> getVideoSources() {
		return videoSources;
	}

	public void setVideoSources(List<VideoSource> videoSources) {
		this.videoSources = videoSources;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public String getVType() {
		return vType;
	}

	public void setVType(String vType) {
		this.vType = vType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * getSources returns the live list, as getmDefinition does.
	 */
	public List<Source> getSources() {
		return sources;
	}

	public void setSources(List<Source> sources) {
		this.sources = sources;
	}
	public Source getCurrentSource() {
		return currentSource;
	}

	/**
	 * Because the field is volatile, a source set on one thread is seen by readers on others
	 * without locking. No update spanning this field and currentVideoSource is atomic.
	 */
	public void setCurrentSource(Source currentSource) {
		this.currentSource = currentSource;
	}

	public VideoSource getCurrentVideoSource() {
		return currentVideoSource;
	}

	public void setCurrentVideoSource(VideoSource currentVideoSource) {
		this.currentVideoSource = currentVideoSource;
	}
	
}
