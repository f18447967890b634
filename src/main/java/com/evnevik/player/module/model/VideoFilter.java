/*
 * One serializable filter option holding a text id, a display name and a selection flag that
 * callers set when the option is chosen.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

/**
 * 筛选条件(类型/地区/年代/排序)
 */
public class VideoFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	//条件id, numeric text
	private String id;

	//条件名称
	private String name;

	//是否选中
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
