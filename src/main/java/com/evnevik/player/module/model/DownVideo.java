/*
 * Serializable record of one video download: ids, source and episode names, URLs, progress and
 * state strings, local path and UI flags. Callers fill it through setters. ensureSubId then
 * derives the task id subId from videoName, pname, downloadUrl and the numeric vid through
 * DownloadFileUtils, so those four must be set first. The class also serves as its own Comparator,
 * ordering entries by orderid read as an int.
 */
package com.evnevik.player.module.model;

import com.evnevik.player.module.util.DownloadFileUtils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 下载视频实体
 */
public class DownVideo implements Serializable,Comparator<DownVideo>
{
    /**
     * Serialized copies only load back while this value matches the class, so keep it fixed across
     * field changes that stay compatible.
     */
    private static final long serialVersionUID = 7169250030774468221L;
    //id
    private int id;
    //形）”同类型数据，同类型数据的详细id
    private String vid;
    //三个数字：“网站类型” “同类型中网站的个数” “该网站的顺序+1”
    private String sid;
    //下载url
    private String downloadUrl;
    //视频logo
    private String videoLogo;
    //视频名
    private String videoName;
    //当前下载进度
    private String currentProgress;
    //目前总进度
    private String totalProgress;
    //当前下载状态
    private int downState;
    //下载描述
    private String downDesc;
    private String vType;
    //下载时间
    private String downTime;
    //源名称
    private String pname;
    //任务id
    private long subId;
    //当前集数
    private String lastNum;
    //本地保存路径
    private String localSaveFilePath;
    //web类型
    private String webType;

    private boolean isselect;
    
    private String orderid;// 顺序
    private String pvideourl;// 视频地址
    private String pdataurl;
    private String papiurl;// 弹出框地址
    
    
    /**
     * Public field, unlike the rest, so callers read and write it directly without a getter or
     * setter.
     */
    public long currentDownloadTime;// 当前时间
    private String eid;
	private String host;
	private int rType;// 是否处理(0,未处理，1，已经处理)
	private String title;// 标题
	private int downloadFlag;// 是否在下载对列中(0，不在，1，在)
    
    public int getId()
    {
        return id;
    }
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public String getVid()
    {
        return vid;
    }
    
    public void setVid(String vid)
    {
        this.vid = vid;
    }
    
    /**
     * Parses vid as a decimal long. A null, empty or non-numeric vid throws NumberFormatException,
     * which also makes ensureSubId fail.
     */
    public long getVidValue()
    {
        return Long.parseLong(vid);
    }
    
    public String getSid()
    {
        return sid;
    }
    
    public void setSid(String sid)
    {
        this.sid = sid;
    }
    
    public String getDownloadUrl()
    {
        return downloadUrl;
    }
    
    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }
    
    public String getVideoLogo()
    {
        return videoLogo;
    }
    
    public void setVideoLogo(String videoLogo)
    {
        this.videoLogo = videoLogo;
    }
    
    public String getVideoName()
    {
        return videoName;
    }
    
    public void setVideoName(String videoName)
    {
        this.videoName = videoName;
    }
    
    public String getCurrentProgress()
    {
        return currentProgress;
    }
    
    public void setCurrentProgress(String currentProgress)
    {
        this.currentProgress = currentProgress;
    }
    
    public String getTotalProgress()
    {
        return totalProgress;
    }
    
    public void setTotalProgress(String totalProgress)
    {
        this.totalProgress = totalProgress;
    }
    
    public int getDownState()
    {
        return downState;
    }
    
    public void setDownState(int downState)
    {
        this.downState = downState;
    }
    
    public String getDownDesc()
    {
        return downDesc;
    }
    
    public void setDownDesc(String downDesc)
    {
        this.downDesc = downDesc;
    }
    
    public String getVType()
    {
        return vType;
    }

    public void setVType(String type)
    {
        vType = type;
    }

    public String getDownTime()
    {
        return downTime;
    }
    
    public void setDownTime(String downTime)
    {
        this.downTime = downTime;
    }
    
    public String getPname()
    {
        return pname;
    }

    public void setPname(String pname)
    {
        this.pname = pname;
    }

    public long getSubId()
    {
        return subId;
    }

    public void setSubId(long subId)
    {
        this.subId = subId;
    }

    /**
     * Spaces are stripped from both names and colons turned into spaces before they are joined
     * with an underscore; the extension taken from downloadUrl is then appended. For videoName "A
     * B:C" and pname "HD 1" the base becomes "AB C_HD1". That string and the parsed vid go to
     * taskHashCode, the same helper DownloadVideoFile calls with its name and vid. A null
     * videoName or pname throws NullPointerException.
     */
    public void ensureSubId() {
        // 名称特殊字符转换
        String name = videoName.replace(" ", "").replace(":", " ") + "_"
                + pname.replace(" ", "").replace(":", " ");
        // The extension comes only from the URL, so two downloads with equal names but different
        // URL extensions hash from different strings.
        name = name + DownloadFileUtils.getVideoExtension(downloadUrl);
        subId = DownloadFileUtils.taskHashCode(name, getVidValue());
    }
    
    public String getLastNum()
    {
        return lastNum;
    }

    public void setLastNum(String lastNum)
    {
        this.lastNum = lastNum;
    }

    public String getLocalSaveFilePath()
    {
        return localSaveFilePath;
    }

    public void setLocalSaveFilePath(String localSaveFilePath)
    {
        this.localSaveFilePath = localSaveFilePath;
    }

    public String getWebType()
    {
        return webType;
    }

    public void setWebType(String webType)
    {
        this.webType = webType;
    }
    
    public boolean isIsselect()
    {
        return isselect;
    }

    public void setIsselect(boolean isselect)
    {
        this.isselect = isselect;
    }

	public String getPvideourl() {
		return pvideourl;
	}

	public void setPvideourl(String pvideourl) {
		this.pvideourl = pvideourl;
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
	 * Getter named getrType with a lowercase r, unlike getRType in PlayVideoHistroy and
	 * VideoSource, so code copying between these types must call each by its own name.
	 */
	public int getrType() {
		return rType;
	}

	public void setrType(int rType) {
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

	/**
	 * Ignores this instance and compares the two arguments' orderid values as ints, ascending: "2"
	 * sorts before "10", which plain string order would reverse. Values equal as ints give 0, and
	 * a null or non-numeric orderid throws NumberFormatException.
	 */
	@Override
	public int compare(DownVideo lhs, DownVideo rhs) {
		int ret = 0;
		if (Integer.parseInt(lhs.getOrderid()) < Integer.parseInt(rhs.getOrderid()))
			ret = -1;
		else if (Integer.parseInt(lhs.getOrderid()) > Integer.parseInt(rhs.getOrderid()))
			ret = 1;
		return ret;
	}

}
