/*
 * Helpers for download tasks: deriving a task id from a URL and a section, deleting a task's
 * finished and temporary files, and picking a file extension from a name.
 */
package com.evnevik.player.module.util;

import android.text.TextUtils;

import com.evnevik.player.module.download.DownloadTaskInfo;

import java.io.File;

public class DownloadFileUtils {


    /**
     * 生成taskId  用sectionId和下载地址拼接成的字符串的hash值作为唯一标识
     */
    public static long taskHashCode(String downloadUrl, long sectionId) {
        // String.hashCode gives an int, which is widened to long, so ids stay in int range. For
        // example, sectionId 7 and url u hash the string 7_u, and the same pair always gives the
        // same id.
        return (sectionId + "_" + downloadUrl).hashCode();
    }


    /**
     * 删除下载任务相关的所有文件
     * 包括下载好的文件和下载的临时文件
     *
     * @param task downloadTask
     * @return 保存路径不为空时返回true
     */
    public static boolean deleteDownloadFiles(DownloadTaskInfo task) {

        if (task != null) {

            String savePath = task.getFileSavePath();
            if (!TextUtils.isEmpty(savePath)) {
                File file = new File(savePath);
                if (file.exists()) {
                    file.delete();
                }

                // The temporary file sits beside the target with .zdt appended, for example
                // /x/a.mp4 and /x/a.mp4.zdt.
                File tmpFile = new File(savePath + ".zdt");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                // true reflects only that the path is non-empty; the result of each delete is not
                // checked.
                return true;
            }
        }

        return false;
    }

    /**
     * 根据url的文件名获取文件保存的类型名称
     *
     * @return 包含mp4时返回.mp4，否则返回空字符串
     */
    public static String getVideoExtension(String fileName) {
        // The match is case-insensitive and can fall anywhere in the name, so Clip.MP4 gives .mp4
        // and a null name gives an empty string.
        String fileExtension = "";
        if (fileName == null) {
            return fileExtension;
        }

        fileName = fileName.toLowerCase();

        if (fileName.contains("mp4")) {
            fileExtension = ".mp4";
        }

        return fileExtension;
    }

}
