/*
 * Serializable description of one playback source, with id, name, video and album URLs, popup URL,
 * order and a selection flag; it serves as its own Comparator over orderid.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;
import java.util.Comparator;

public class Source implements Serializable,Comparator<Source>{
	

	private static final long serialVersionUID = -923178450369768463L;
	//视频源
	private String pid;//视频源序号 ： webType教育台类型
	private String pname;//源名字 ："正片" ： sname 标题，汉字
	private String pvideourl;//视频地址 ："/cartoonj/u1.htm"
	private String orderid;//顺序 ： num 排序  后台设置1，视频详情不用管
	private String pdataurl;//专辑地址
	private String papiurl;//弹出框地址
	/**
	 * 是否被选中
	 */
	private boolean isSelect;
	
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getPvideourl() {
		return pvideourl;
	}
	public void setPvideourl(String pvideourl) {
		this.pvideourl = pvideourl;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getPdataurl() {
		return pdataurl;
	}
	public void setPdataurl(String pdataurl) {
		this.pdataurl = pdataurl;
	}
	public String getPapiurl() {
		return papiurl;
	}
	public void setPapiurl(String papiurl) {
		this.papiurl = papiurl;
	}

	/**
	 * The selection flag is a primitive and so defaults to false.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Sorts by orderid parsed as an int in descending order, the reverse of DownVideo: "3" versus
	 * "1" gives -1, so 3 comes first. Equal numbers give 0, and a null or non-numeric orderid
	 * throws NumberFormatException.
	 */
	@Override
	public int compare(Source lhs, Source rhs) {
		int ret = 0;
		if (Integer.parseInt(lhs.getOrderid()) < Integer.parseInt(rhs.getOrderid()))
			ret = 1;
		else if (Integer.parseInt(lhs.getOrderid()) > Integer.parseInt(rhs.getOrderid()))
			ret = -1;
		return ret;
	}


}
