/*
 * Finds where videos and app files live on the device's storage volumes and how much space those
 * volumes have. The volume listings call hidden StorageManager methods through reflection and keep
 * only mounted volumes. On any exception they drop what they gathered and return a single entry
 * for primary external storage. Space figures are StatFs block counts multiplied by block size.
 * Other helpers create folders and files only while primary external storage is mounted, read the
 * sdcard path chosen in SettingsStore, and format byte counts for display.
 */
package com.evnevik.player.module.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.evnevik.player.R;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.file.FileEntry;
import com.evnevik.player.module.model.ExternalSDInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class StorageUtils {

    /**
     * Lowercase extensions with no leading dot, compared against the result of getFileExtension.
     */
    public static final String[] VIDEO_EXTENSIONS = {"m1v", "mp2", "yuv", "swf", "avs", "wtv",
            "vivo", "viv", "ogg", "ogv", "avi", "vob", "rmvb", "rm", "qt", "mov", "hlv", "f4v",
            "flv", "asx", "asf", "wmv", "tp", "ts", "mts", "webm", "mkv", "3gpp2", "3g2", "3gpp",
            "3gp", "m4v", "mp4", "mpeg", "mpg", "mp2", "m1v"};

    /**
     * Set form of the list, for constant-time lookup; an entry listed twice in the array appears
     * only once here.
     */
    private static final HashSet<String> VIDEO_EXTENSION_SET = new HashSet<String>(Arrays.asList(VIDEO_EXTENSIONS));

    /**
     * Returns false for a null file or a name with no usable extension, because getFileExtension
     * then returns null and the set holds no null.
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
            // Takes the text after the last dot and lowercases it, so Movie.MKV gives mkv and
            // a.b.mp4 gives mp4. index > 0 rejects names whose only dot comes first, such as
            // .nomedia, and the upper bound rejects names ending in a dot, such as clip.; both
            // cases return null.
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
        // A stored sdcard path such as /storage/ext gives /storage/ext/boba/Video, while a null or
        // empty one falls back to StoragePaths.VIDEO_DIR. A new SettingsStore is made on each
        // call, so the latest committed path is read.
        String path = new SettingsStore().getSdcardPath();
        if (path != null && !path.equals("")) {
            return path + "/boba/Video";
        }
        return StoragePaths.VIDEO_DIR;
    }

    public static List<FileEntry> listVolumes(Context context) {
        // Returns one folder entry per mounted volume, with its total size in bytes. Names use the
        // index in the full path list, so if only volumes 0 and 2 are mounted, the entries are
        // sdCard0 and sdCard2.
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
                    // The cast to long makes the product 64-bit: 8,000,000 blocks of 4096 bytes is
                    // 32,768,000,000, far above the int limit.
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
            // Drops entries added before the failure, so the result is only the single fallback
            // volume.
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
        // Performs the same check as isSdcardMounted, on primary external storage only.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * 返回存储路径列表，若有两个存储路径，加上默认的Video路径，那么列表大小为四，偶数为存储路径，奇数为Video路径
     */
    public static ArrayList<FileEntry> listVolumesWithVideoDir(Context context) {

        // Each mounted volume adds two entries in order, the volume root and its player/Video
        // folder, and both get the volume's total size.
        StorageManager storMan = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<FileEntry> videoList = new ArrayList<FileEntry>();
        try {
            String[] paths = (String[]) storMan.getClass().getMethod("getVolumePaths").invoke(storMan);
            Method method = storMan.getClass().getMethod("getVolumeState", new Class[] { String.class });

            for (int i = 0; i < paths.length; i++) {

                String state = (String) method.invoke(storMan, new Object[] { paths[i] });
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    FileEntry volumeEntry = new FileEntry();
                    String path = paths[i];
                    StatFs fsInfo = new StatFs(path);
                    long totalSize = ((long) fsInfo.getBlockCount()) * fsInfo.getBlockSize();

                    volumeEntry.fileName = "sdCard" + i;
                    volumeEntry.filePath = path;
                    volumeEntry.totalSize = totalSize;
                    volumeEntry.isMounted = true;
                    volumeEntry.isFile = false;
                    volumeEntry.isRootFile = true;
                    videoList.add(volumeEntry);

                    FileEntry videoEntry = new FileEntry();
                    videoEntry.fileName = "Video";
                    videoEntry.filePath = path + "/player/Video";
                    File videoDir = new File(videoEntry.filePath);
                    // The folder is created while listing if it is missing, so this call writes to
                    // every mounted volume; a failed mkdirs is not reported.
                    if (!videoDir.exists()) {
                        videoDir.mkdirs();
                    }
                    videoEntry.totalSize = totalSize;
                    videoEntry.isMounted = true;
                    videoEntry.isFile = false;
                    videoEntry.isRootFile = false;
                    videoList.add(videoEntry);
                }
            }

        } catch (Exception e) {
            // As in listVolumes, any reflection or StatFs failure leaves only the primary storage
            // pair.
            videoList.clear();
            FileEntry volumeEntry = new FileEntry();
            File externalDataRoot = Environment.getExternalStorageDirectory();
            StatFs externalStatFs = new StatFs(externalDataRoot.getPath());
            final long externalTotal = externalStatFs.getBlockCount() * (long) externalStatFs.getBlockSize();
            @SuppressWarnings("unused")
            final long externalAvailable = externalStatFs.getAvailableBlocks() * (long) externalStatFs.getBlockSize();
            volumeEntry.fileName = "sdCard0";
            volumeEntry.filePath = externalDataRoot.getAbsolutePath();
            volumeEntry.totalSize = externalTotal;
            volumeEntry.isMounted = true;
            volumeEntry.isFile = false;
            volumeEntry.isRootFile = true;
            videoList.add(volumeEntry);

            FileEntry videoEntry = new FileEntry();
            videoEntry.fileName = "Video";
            // Concatenating the File uses its path string, so a root of /r gives /r/player/Video.
            videoEntry.filePath = externalDataRoot + "/player/Video";
            File videoDir = new File(videoEntry.filePath);
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            videoEntry.totalSize = externalTotal;
            videoEntry.isMounted = true;
            videoEntry.isFile = false;
            videoEntry.isRootFile = false;
            videoList.add(videoEntry);
        }

        return videoList;
    }

    public static boolean createDirIfMounted(String fullpathFolder) throws IOException {

        // Returns false only when primary external storage is not mounted; true does not confirm
        // that the folder exists, because a failed mkdirs is ignored.
        if (!isSdcardMounted()) {
            return false;
        }

        final File dir = new File(fullpathFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return true;
    }

    public static File createFileIfMounted(String fullpathFolder, final String name) throws IOException {
        if (!isSdcardMounted()) {
            return null;
        }

        File dir = new File(fullpathFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(fullpathFolder, name);

        // Any existing file of that name is deleted first, so the returned file is new and empty;
        // null is returned when storage is not mounted.
        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();
        return file;
    }

    /**
     * Creates the parent chain and replaces any existing file with an empty one;
     * DeviceIdentity.writeClientIdFile relies on this before it writes.
     */
    public static File createFileAtPath(String path) throws IOException {
        if (!isSdcardMounted()) {
            return null;
        }
        File file = new File(path);

        // The path must include a parent directory, because getParentFile is dereferenced here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        file.createNewFile();
        return file;
    }

    /**
     * 获取SD卡可用空间.
     * 
     * @return the sys sdcard available size
     */
    public static long getSdcardAvailableSize() {

        // Returns free bytes on the stored sdcard path, or on primary external storage when no
        // path is stored. The result is 0 when primary storage is unmounted or when StatFs rejects
        // the path with a runtime exception.
        long availableSpare = 0;
        if (isSdcardMounted()) {

            try {
                final SettingsStore settingsStore = new SettingsStore();
                String path = settingsStore.getSdcardPath();
                if (path == null || path.equals("")) {
                    path = Environment.getExternalStorageDirectory().toString();
                }

                StatFs sf = new StatFs(path);
                long blockSize = sf.getBlockSize();// 获取块的大小(以byte为单位)
                long blockCount = sf.getAvailableBlocks();// 获取可用块的数量
                // Both factors are long here, so the product does not overflow int.
                availableSpare = blockCount * blockSize;
            } catch (RuntimeException e) {}
        }
        return availableSpare;// 可用空间(以byte为单位)

    }

    /**
     * 判断SD卡可用空间是否大于指定大小
     */
    public static boolean hasEnoughSpace(long spaceSize) {
        // Measures primary external storage only, ignoring the stored sdcard path. It needs
        // strictly more free bytes than asked, so with exactly 100 bytes free, hasEnoughSpace(100)
        // is false.
        long availableSpare = 0;
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getBlockSize();// 获取块的大小(以byte为单位)
        long blockCount = sf.getAvailableBlocks();// 获取可用块的数量
        availableSpare = blockCount * blockSize;
        return (spaceSize < availableSpare);
    }

    /**
     * 判断sdcard是否存在.
     */
    public static boolean isSdcardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getAppFilesDir() {
        return getFilesDirectory(BobaVideoApplication.getInstance());
    }

    public static File getFilesDirectory(Context context) {
        // Prefers Android/data/<package>/files on external storage when it is mounted and falls
        // back to the internal files directory; null is returned, after a warning, only if both
        // fail.
        File result = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            result = getExternalFilesDir(context);
        }
        if (result == null) {
            result = context.getFilesDir();
        }
        if (result == null) {
            Logger.warn("Can't define system files directory! The app should be re-installed.");
        }
        return result;
    }

    private static File getExternalFilesDir(Context context) {
        // Builds the path by hand from the storage root. Returning null on a failed mkdirs lets
        // getFilesDirectory fall back.
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appFilesDir = new File(new File(dataDir, context.getPackageName()), "files");
        if (!appFilesDir.exists()) {
            if (!appFilesDir.mkdirs()) {
                Logger.warn("Unable to create external files directory");
                return null;
            }
        }
        return appFilesDir;
    }

    /**
     * 获得机身内存
     */

    public static ExternalSDInfo getInternalStorageInfo() {
        // Reports the data partition, storing total and free sizes in whole megabytes by integer
        // division: 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, stored as 7812.
        // getStorageVolumes stores bytes instead, so the two results use different units.
        File root = Environment.getDataDirectory();
        ExternalSDInfo sdInfo = new ExternalSDInfo();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long totalBlocks = sf.getBlockCount();
        long availableBlocks = sf.getAvailableBlocks();
        long tatalSize = totalBlocks * blockSize / 1024 / 1024;
        long availableSize = availableBlocks * blockSize / 1024 / 1024;
        sdInfo.setTotalBlock(totalBlocks);
        sdInfo.setBlockSize(blockSize);
        sdInfo.setAvailaBlock(availableBlocks);
        sdInfo.setTotalSize(tatalSize);
        sdInfo.setFreeSize(availableSize);
        sdInfo.setPath(root.getAbsolutePath());
        sdInfo.setName("内置卡");

        return sdInfo;
    }

    public static List<ExternalSDInfo> getStorageVolumes(Context context) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<ExternalSDInfo> infos = new ArrayList<ExternalSDInfo>();
        try {
            final Method mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            final Method mMethodGetState = mStorageManager.getClass().getMethod("getVolumeState", new Class[] {
                String.class
            });
            String[] paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
            // Display names are the resource label plus a 1-based index in the full path list, so
            // the second path gets the label followed by 2.
            for (int i = 0; i < paths.length; i++) {
                String state = (String) mMethodGetState.invoke(mStorageManager, paths[i]);
                // 只收集已挂载的SD卡
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    ExternalSDInfo sdInfo = new ExternalSDInfo();
                    String path = paths[i];
                    StatFs sf = new StatFs(path);
                    long blockSize = sf.getBlockSize();
                    long totalBlocks = sf.getBlockCount();
                    long availableBlocks = sf.getAvailableBlocks();
                    sdInfo.setTotalBlock(totalBlocks);
                    sdInfo.setBlockSize(blockSize);
                    sdInfo.setAvailaBlock(availableBlocks);
                    sdInfo.setTotalSize(totalBlocks * blockSize);
                    sdInfo.setFreeSize(availableBlocks * blockSize);
                    sdInfo.setPath(path);
                    sdInfo.setName(context.getString(R.string.setting_ui_title_8) + (i + 1));
                    infos.add(sdInfo);
                }
            }
        } catch (Exception e) {
            infos.clear();
            // The fallback entry gets no name, unlike the entries built in the loop.
            ExternalSDInfo sdInfo = new ExternalSDInfo();
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long totalBlocks = sf.getBlockCount();
            long availableBlocks = sf.getAvailableBlocks();
            sdInfo.setTotalBlock(totalBlocks);
            sdInfo.setBlockSize(blockSize);
            sdInfo.setAvailaBlock(availableBlocks);
            sdInfo.setTotalSize(totalBlocks * blockSize);
            sdInfo.setFreeSize(availableBlocks * blockSize);
            sdInfo.setPath(sdcardDir.getAbsolutePath());

            infos.add(sdInfo);
        }

        return infos;
    }

    public static ArrayList<FileEntry> getStorageFileItems(Context context) {
        // Builds root folder entries for the file browser. Their flags are fixed values rather
        // than values read from the file system, and they are named by the sdcard_text resource
        // plus a 0-based index; the fallback entry uses the bare label.
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        ArrayList<FileEntry> infos = new ArrayList<FileEntry>();
        try {
            final Method mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            final Method mMethodGetState = mStorageManager.getClass().getMethod("getVolumeState", new Class[] {
                String.class
            });
            String[] paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
            for (int i = 0; i < paths.length; i++) {
                String state = (String) mMethodGetState.invoke(mStorageManager, paths[i]);
                if (state.equals(Environment.MEDIA_MOUNTED)) {// 只收集已挂载的SD卡
                    FileEntry entry = new FileEntry();
                    String path = paths[i];
                    StatFs statFs = new StatFs(path);
                    long blockSize = statFs.getBlockSize();
                    long blockCount = statFs.getBlockCount();
                    // totalSize holds total capacity, not free space.
                    entry.totalSize = blockCount * blockSize;
                    entry.isDirectory = true;
                    entry.isHidden = false;
                    entry.canRead = true;
                    entry.canWrite = true;
                    entry.isSelected = false;
                    entry.isRootFile = true;
                    entry.isParent = false;
                    entry.filePath = path;
                    // File.lastModified returns 0 when the path does not exist or cannot be read.
                    entry.modifiedDate = new File(path).lastModified();
                    entry.fileName = context.getString(R.string.sdcard_text) + i;
                    infos.add(entry);
                }
            }
        } catch (Exception e) {
            infos.clear();
            FileEntry entry = new FileEntry();
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long totalBlocks = sf.getBlockCount();
            entry.isDirectory = true;
            entry.isHidden = false;
            entry.canRead = true;
            entry.canWrite = true;
            entry.isSelected = false;
            entry.isRootFile = true;
            entry.isParent = false;
            entry.totalSize = totalBlocks * blockSize;
            entry.filePath = sdcardDir.getAbsolutePath();
            entry.modifiedDate = new File(entry.filePath).lastModified();
            entry.fileName = context.getString(R.string.sdcard_text);
            infos.add(entry);
        }

        return infos;
    }

    public static String filesize(long size) {
        // Divides by 1024 with truncation, going no higher than GB. 1,572,864 becomes 1536 KB,
        // then 1 MB, and prints 1MB; 5000 gives 4KB and 1999 gives 1KB. A value under 1024 is
        // printed with no unit.
        String unit = "";
        if (size >= 1024) {
            unit = "KB";
            size = size / 1024;

            if (size >= 1024) {
                unit = "MB";
                size = size / 1024;

                if (size >= 1024) {
                    unit = "GB";
                    size = size / 1024;
                }
            }
        }
        // A default DecimalFormat follows the current locale, so the grouping character depends on
        // that locale.
        DecimalFormat formatter = new DecimalFormat();
        // 每三位以逗号进行分隔
        formatter.setGroupingSize(3);
        String result = formatter.format(size) + unit;
        return result;
    }

}
