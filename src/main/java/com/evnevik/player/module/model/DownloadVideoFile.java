/*
 * Video download task built on DownloadTaskInfo: the type is fixed to 1, the vid sits in the long1
 * slot and a user name in data1. The constructor hashes name and vid into subId and sets the name
 * before computing the save path, since getSavePath reads it.
 */
package com.evnevik.player.module.model;

import com.evnevik.player.module.download.DownloadTaskInfo;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.DownloadFileUtils;
import com.evnevik.player.module.util.StoragePaths;

public class DownloadVideoFile extends DownloadTaskInfo {

	private static final long serialVersionUID = 1875380833288803998L;

	public static final int TYPE = 1;

	public DownloadVideoFile(String vid, String url, String name) {
		this(Long.parseLong(vid), url, name);
	}

	public DownloadVideoFile(long vid, String url, String name) {
		setUrl(url);
		setSubId(DownloadFileUtils.taskHashCode(name, vid));
		setType(TYPE);
		setName(name);
		setVid(vid);
		setFileSavePath(getSavePath(this));
	}

	public void setVid(long vid) {
		setLong1(vid);
	}

	public long getVid() {
		return getLong1();
	}

	public String getUserName() {
		return getData1();
	}

	public void setUserName(String userName) {
		setData1(userName);
	}

	/**
	 * An empty or missing stored path falls back to StoragePaths.VIDEO_DIR. Otherwise path "/sd"
	 * and name "a.mp4" give "/sd/player/Video/a.mp4".
	 */
	public static String getSavePath(DownloadVideoFile dn) {
		SettingsStore settings = new SettingsStore();
		String path = settings.getSdcardPath();
		String saveVideoPath;
		if (null == path || path.equals("")) {
			saveVideoPath = StoragePaths.VIDEO_DIR;
		} else {
			saveVideoPath = path + "/player/Video";
		}
		String fileSavePath = saveVideoPath + "/" + dn.getName();

		return fileSavePath;
	}

}
