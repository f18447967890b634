package com.evnevik.player.module.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.evnevik.player.module.file.FileEntry;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StorageUtils {

    /**
     * Lowercase extensions without the dot. Entries listed twice collapse in the set below.
     */
    public static final String[] VIDEO_EXTENSIONS = {"m1v", "mp2", "yuv", "swf", "avs", "wtv",
            "vivo", "viv", "ogg", "ogv", "avi", "vob", "rmvb", "rm", "qt", "mov", "hlv", "f4v",
            "flv", "asx", "asf", "wmv", "tp", "ts", "mts", "webm", "mkv", "3gpp2", "3g2", "3gpp",
            "3gp", "m4v", "mp4", "mpeg", "mpg", "mp2", "m1v"};

    private static final HashSet<String> VIDEO_EXTENSION_SET = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));

    /**
     * Matching is case-insensitive. A name with no usable extension gives null, which the set
     * never contains, so the result is false.
     */
    public static boolean isVideoFile(File file) {
        String extension = getFileExtension(file);
        return VIDEO_EXTENSION_SET.contains(extension);
    }

    /**
     * Get file extension
     */
    public static String getFileExtension(File file) {
        String fileExtension = null;
        if (file != null) {
            String fileName = file.getName();
            int index = fileName.lastIndexOf('.');
            // The dot must be neither first nor last. ".mp4" and "clip." give null, while
            // "Clip.MP4" gives "mp4".
            if (index > 0 && index < fileName.length() - 1) {
                fileExtension = fileName.substring(index + 1).toLowerCase();
            }
        }
        return fileExtension;
    }

    /**
     * get the default video directory
     */
    public static String getDefaultVideoDir() {
        // A saved card path takes priority, so "/storage/sdcard1" gives
        // "/storage/sdcard1/boba/Video". An empty or unset path falls back to
        // StoragePaths.VIDEO_DIR.
        String path = new SettingsStore().getSdcardPath();
        if (path != null && !path.equals("")) {
            return path + "/boba/Video";
        }
        return StoragePaths.VIDEO_DIR;
    }

    /**
     * Returns one entry per mounted volume, named "sdCard" plus the volume's index among all
     * volumes. Unmounted volumes leave gaps in the numbering.
     */
    public static List<FileEntry> listVolumes(Context context) {
        StorageManager storMan = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<FileEntry> volumes = new ArrayList<FileEntry>();
        try {
            // hidden StorageManager methods, looked up by reflection
            String[] paths = (String[]) storMan.getClass().getMethod("getVolumePaths").invoke(storMan);
            Method method = storMan.getClass().getMethod("getVolumeState", new Class[] { String.class });

            for (int i = 0; i < paths.length; i++) {

                String state = (String) method.invoke(storMan, new Object[] { paths[i] });
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    FileEntry entry = new FileEntry();
                    File externalDataRoot = new File(paths[i]);
                    StatFs externalStatFs = new StatFs(externalDataRoot.getPath());
                    // Widening to long before multiplying keeps sizes over 2 GB exact. For
                    // example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which overflows
                    // int.
                    final long externalTotal = externalStatFs.getBlockCount()
                            * (long) externalStatFs.getBlockSize();
                    @SuppressWarnings("unused")
                    final long externalAvailable = externalStatFs.getAvailableBlocks()
                            * (long) externalStatFs.getBlockSize();
                    entry.fileName = "sdCard" + i;
                    entry.filePath = paths[i];
                    entry.totalSize = externalTotal;
                    entry.isMounted = true;
                    entry.isFile = false;
                    volumes.add(entry);
                }
            }

        } catch (Exception e) {
            // Any reflection or StatFs failure discards partial results and reports only the
            // primary external storage.
            volumes.clear();
            FileEntry entry = new FileEntry();
            File externalDataRoot = Environment.getExternalStorageDirectory();
            StatFs externalStatFs = new StatFs(externalDataRoot.getPath());
            final long externalTotal = externalStatFs.getBlockCount() * (long) externalStatFs.getBlockSize();
            final long externalAvailable = externalStatFs.getAvailableBlocks() * (long) externalStatFs.getBlockSize();
            entry.fileName = "sdCard0";
            entry.filePath = externalDataRoot.getAbsolutePath();
            entry.totalSize = externalTotal;
            entry.isMounted = true;
            entry.isFile = false;
            volumes.add(entry);
        }

        return volumes;
    }

    /**
     * 检查storage存储卡是否挂载
     *
     * @return true 挂载，false 未挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts, so read-only media reports false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 返回存储路径列表，若有两个存储路径，加上默认的Video路径，那么列表大小为四，偶数为存储路径，奇数为Video路径
     */
    public static ArrayList<FileEntry> listVolumesWithVideoDir(Context context) {

        StorageManager storMan = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<FileEntry> videoList = new ArrayList<FileEntry>();
        try {
            String[] paths = (String[]) storMan.getClass().getMethod("getVolumePaths").invoke(storMan);
            Method method = storMan.getClass().getMethod("getVolumeState", new Class[] { String.class });

            for (int i = 0; i < paths.length; i++) {

                String state = (String) method.invoke(storMan, new Object[] { paths[i] });
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    FileEntry one = new FileEntry();
                    String path = paths[i];
                    StatFs fsInfo = new StatFs(path);
                    // Widened before multiplying, as in listVolumes.
                    long totalSize = ((long) fsInfo.getBlockCount()) * fsInfo.getBlockSize();

                    one.fileName = "sdCard" + i;
                    one.filePath = path;
                    one.totalSize = totalSize;
                    one.isMounted = true;
                    one.isFile = false;
                    one.isRootFile = true;
                    videoList.add(one);

                    FileEntry two = new FileEntry();
                    two.fileName = "Video";
                    // Each Video entry follows its volume and reports the volume's total size. Its
                    // path is "/storage/sdcard0/player/Video" for volume "/storage/sdcard0".
                    two.filePath = path + "/player/Video";
                    File videoDir = new File(two.filePath);
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    two.totalSize = totalSize;
                    two.isMounted = true;
                    two.isFile = false;
                    two.isRootFile = false;
                    videoList.add(two);
                }
            }

        } catch (Exception e) {
            // Same fallback as listVolumes, producing one volume and Video pair for the primary
            // external storage.
            videoList.clear();
            FileEntry one = new FileEntry();
            File externalDataRoot = Environment.getExternalStorageDirectory();
            StatFs externalStatFs = new StatFs(externalDataRoot.getPath());
            final long externalTotal = externalStatFs.getBlockCount() * (long) externalStatFs.getBlockSize();
            @SuppressWarnings("unused")
            final long externalAvailable = externalStatFs.getAvailableBlocks() * (long) externalStatFs.getBlockSize();
            one.fileName = "sdCard0";
            one.filePath = externalDataRoot.getAbsolutePath();
            one.totalSize = externalTotal;
            one.isMounted = true;
            one.isFile = false;
            one.isRootFile = true;
            videoList.add(one);

            FileEntry two = new FileEntry();
            two.fileName = "Video";
            two.filePath = externalDataRoot + "/player/Video";
            File videoDir = new File(two.filePath);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            two.totalSize = externalTotal;
            two.isMounted = true;
            two.isFile = false;
            two.isRootFile = false;
            videoList.add(two);
        }

        return videoList;
    }

}
