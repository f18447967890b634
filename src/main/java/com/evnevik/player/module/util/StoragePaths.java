/*
 * Builds the player's folder paths under the external storage root, fixed when the class loads,
 * and picks a video folder on the first storage volume that StorageUtils reports, falling back to
 * the default under the root.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.os.Environment;

import com.evnevik.player.module.model.ExternalSDInfo;

import java.util.List;

public class StoragePaths {
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String PLAYER_DIR = SDCARD_ROOT + "/player";

    public static final String IMG_CACHE_DIR = PLAYER_DIR + "/ImgCache";

    public static final String IMAGE_DIR = PLAYER_DIR + "/Image";

    public static final String VIDEO_DIR = PLAYER_DIR + "/Video";

    /**
     * VIDEO_SUBPATH is a compile-time constant, so reading it here before its declaration still
     * gives /player/Video; a non-constant field would still be null at this point.
     */
    public static final String DEFAULT_VIDEO_DIR = SDCARD_ROOT + StoragePaths.VIDEO_SUBPATH;

    public static final String VIDEO_SUBPATH = "/player/Video";

    public static String getVideoDir(Context context) {
        List<ExternalSDInfo> infos = StorageUtils.getStorageVolumes(context);
        // A null or empty volume list falls back to DEFAULT_VIDEO_DIR.
        if (infos != null && infos.size() > 0) {
            // 取第一个SD卡的目录
            return infos.get(0).getPath() + VIDEO_SUBPATH;
        }
        return DEFAULT_VIDEO_DIR;
    }
}
