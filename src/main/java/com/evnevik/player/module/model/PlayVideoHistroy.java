/*
 * Serializable entry in the playback history: the chosen quality name and URL, video identity,
 * cover, type, play date and progress, and last episode. It also has fields named like those of
 * Source (pname, pvideourl, pdataurl, papiurl, orderid) and VideoSource (eid, host, rType, title,
 * downloadFlag, webType). It is filled through setters only and acts as its own Comparator,
 * putting entries with larger playDate values first.
 */
package com.evnevik.player.module.model;

import java.io.Serializable;
import java.util.Comparator;

public class PlayVideoHistroy implements Serializable,Comparator<PlayVideoHistroy>
{
    /**
     * Fixed serialization version so stored history objects keep loading after compatible field
     * changes.
     */
    private static final long serialVersionUID = 7169547892123870873L;
    //清晰度名称
    private String definitionName;
    //清晰度url
    private String definitionUrl;
    //形）”同类型数据，同类型数据的详细id
    private String vid;
    //视频名称
    private String videoName;
    //封面图
    private String cover_url;
    //数据类型,25852
    private String vType;
    //播放时间
    private String playDate;
    //播放进度
    private String playDesc;
    //最后播放集数
    private String lastNum;
    //源名字
    private String pname;
    //视频地址
    private String pvideourl;
    //专辑地址
    private String pdataurl;
    
    /**
     * orderid is stored as a String; unlike in DownVideo and Source, this class's compare does not
     * read it.
     */
    private String orderid;// 顺序
    
    private String eid;// 视频id(对应源的id)
	private String host;
	private int rType;// 是否处理(0,未处理，1，已经处理)
	private String title;// 标题
	private int downloadFlag;// 是否在下载对列中(0，不在，1，在)

	/**
	 * webType is a String here, while WebSiteModel holds it as an int.
	 */
	private String webType;

	/**
	 * Starts false and changes only through setSelect.
	 */
	private boolean isSelect = false;
	
	private String papiurl;// 弹出框地址
    
    public String getDefinitionName()
    {
        return definitionName;
    }
    
    public void setDefinitionName(String definitionName)
    {
        this.definitionName = definitionName;
    }
    
    public String getDefinitionUrl()
    {
        return definitionUrl;
    }
    
    public void setDefinitionUrl(String definitionUrl)
    {
        this.definitionUrl = definitionUrl;
    }
    
    public String getVid()
    {
        return vid;
    }
    
    public void setVid(String vid)
    {
        this.vid = vid;
    }
    
    public String getVideoName()
    {
        return videoName;
    }
    
    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }
    
    public String getCover_url()
    {
        return cover_url;
    }
    
    public void setCover_url(String cover_url)
    {
        this.cover_url = cover_url;
    }
    
    public String getVType()
    {
        return vType;
    }
    
    public void setVType(String type)
    {
        vType = type;
    }
    
    public String getPlayDate()
    {
        return playDate;
    }
    
    public void setPlayDate(String playDate)
    {
        this.playDate = playDate;
    }
    
    public String getPlayDesc()
    {
        return playDesc;
    }
    
    public void setPlayDesc(String playDesc)
    {
        this.playDesc = playDesc;
    }
    
    public String getLastNum()
    {
        return lastNum;
    }
    
    public void setLastNum(String lastNum)
    {
        this.lastNum = lastNum;
    }
    
    public String getPname()
    {
        return pname;
    }

    public void setPname(String pname)
    {
        this.pname = pname;
    }
    
    public String getPvideourl()
    {
        return pvideourl;
    }

    public void setPvideourl(String pvideourl)
    {
        this.pvideourl = pvideourl;
    }
    
    public String getPdataurl()
    {
        return pdataurl;
    }

    public void setPdataurl(String pdataurl)
    {
        this.pdataurl = pdataurl;
    }

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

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
	 * Named getRType and setRType with a capital R, unlike DownVideo's getrType.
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
    
    public boolean isSelect()
    {
        return isSelect;
    }

    public void setSelect(boolean isSelect)
    {
        this.isSelect = isSelect;
    }

	public String getPapiurl() {
		return papiurl;
	}

	public void setPapiurl(String papiurl) {
		this.papiurl = papiurl;
	}
	
	//最后播放第几集
	private String current;

	/**
	 * current is a separate field from lastNum; neither setter touches the other, so callers keep
	 * both in step themselves.
	 */
	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}
	
	/**
	 * Ignores this instance and parses both playDate strings as longs, returning -1 when lhs is
	 * larger, so sorting is descending: 200 versus 150 yields -1 and 200 comes first. Equal values
	 * give 0. A null or non-numeric playDate throws NumberFormatException, so any entry that gets
	 * sorted needs a numeric date.
	 */
	@Override
	public int compare(PlayVideoHistroy lhs, PlayVideoHistroy rhs) {
		int ret = 0;
		if (Long.parseLong(lhs.getPlayDate()) > Long.parseLong(rhs.getPlayDate()))
			ret = -1;
		else if (Long.parseLong(lhs.getPlayDate()) < Long.parseLong(rhs.getPlayDate()))
			ret = 1;
		return ret;
	}

}
