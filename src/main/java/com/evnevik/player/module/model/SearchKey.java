/*
 * One search-history row with a numeric id, the keyword and the search time. It is Serializable
 * with serialVersionUID fixed at 1.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

/**
 * 搜索历史(表 search_history 的一行)
 */
public class SearchKey implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	//搜索关键字
	private String search_key;

	//搜索时间, epoch milliseconds as text
	private String search_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSearch_key() {
		return search_key;
	}

	public void setSearch_key(String search_key) {
		this.search_key = search_key;
	}

	/**
	 * Returns raw text. Nothing here checks that it holds a number.
	 */
	public String getSearch_time() {
		return search_time;
	}

	public void setSearch_time(String search_time) {
		this.search_time = search_time;
	}

}
