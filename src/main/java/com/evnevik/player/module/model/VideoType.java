/*
 * Serializable trio of public fields, a type name, its int id and a selection flag, with no
 * methods.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

/**
 * 视频Model(类型)
 * 
 *
 */
public class VideoType implements Serializable{

	private static final long serialVersionUID = 1L;
	
	//类型名称
	public String name;
	
	//类型id
	public int type;
	
	//是否选中
	public boolean isSelected;

}
