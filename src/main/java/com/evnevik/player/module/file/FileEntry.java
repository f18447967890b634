package com.evnevik.player.module.file;

/**
 * One folder of the local video lists (volume roots, their player/Video folders, folders added by
 * the user and parents of media-store videos) or one row of the folder picker.
 */
public class FileEntry {

    /** 显示名称 */
    public String fileName;
    /** Absolute path without a trailing "/"; it identifies the entry. */
    public String filePath;
    /** Last modification time in milliseconds (column modifiedDate of video_file). */
    public long modifiedDate;
    /** Total capacity of the volume in bytes. */
    public long totalSize;
    public boolean isMounted;
    public boolean isFile;
    public boolean isDirectory;
    public boolean isHidden;
    public boolean canRead;
    public boolean canWrite;
    /** The "up" row of the folder picker. */
    public boolean isParent;
    /**
     * A storage volume root: only its direct children are listed and counted, the rest of the
     * card is not walked.
     */
    public boolean isRootFile;
    /**
     * A folder the user added (stored in video_file): it is saved back to the table, can be
     * removed from the list and is kept even when it holds no video.
     */
    public boolean saved;
    /** Number of videos; negative until the folder has been counted. */
    public int videoCount = -1;
    /** Ticked in delete or pick mode. */
    public boolean isSelected;
    /** The entry was built from a MediaStore video row. */
    public boolean fromMediaStore;
    /** MediaStore _id of that row. */
    public int mediaId;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getFilePath() {
        return filePath;
    }
}
