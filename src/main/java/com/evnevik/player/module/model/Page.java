/*
 * Paging cursor: currentPage starts at 0 and moves only through nextValid, while hasNextPage and
 * isRefresh return flags that callers set.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;

public class Page implements Serializable{

	
	private static final long serialVersionUID = -4782072846529507322L;
	//总页数
	public int pageCount;
	// 当前页码.
	public int currentPage;
	//是否可以加载下一页
	  private boolean mRefresh = false;
	private  boolean mHasNext = true;

	public String baseUrl;

	public Page() {
		pageCount = 65535;
		currentPage = 0;
	}

	public Page(int pageCount, int currentPage) {
		this.pageCount = pageCount;
		this.currentPage = currentPage;
	}

	/**
	 * Only computes the following number; currentPage stays unchanged until nextValid is called.
	 */
	public int nextPage() {
		return currentPage + 1;
	}

	public  void setHasNextPage(boolean hasNext){
		this.mHasNext = hasNext;
	}
	public boolean hasNextPage()
    {
        return mHasNext;
    }
   
    public void nextValid() {
        currentPage++;
    }
    /**
     * 
     * 初始化
     */
    public void resetPageState() {
        // Restores the no-arg defaults and reopens paging, but leaves mRefresh and baseUrl as they
        // were.
        currentPage = 0;
        pageCount = 65535;
        mHasNext = true;
    }
	public boolean isRefresh() {
		return mRefresh;
	}
	public void setRefresh(boolean refresh) {
		this.mRefresh = refresh;
	}
	
	
}
