/*
 * Serializable holder of one download's values, filled by the caller and by TaskRepository.
 * DownloadManager.addTask overwrites id from subId and type before storing the row. DownloadTask
 * takes id and size from it when built and reads url on each run.
 */
package com.evnevik.player.module.download;

import java.io.Serializable;

/**
 * What one download is: its task id, source url, target file and the caller's own values
 * (long1..long4, data1..data5). Stored as one row of file_download_task by TaskRepository.
 */
public class DownloadTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * DownloadManager sets this to (type << 32) | (low 32 bits of subId); for example, type 1 and
     * subId 5 give 4294967301.
     */
    private long id;
    private String url;
    /**
     * Bytes as last stored; DownloadTask copies this at construction and replaces its own copy
     * once the server answers.
     */
    private long size;
    /**
     * Display text for the size, kept in column len_formated.
     */
    private String formatedSize;
    private String name;
    /**
     * The caller's own numbers and strings, stored with the row.
     */
    private long long1;
    private long long2;
    private long long3;
    private long long4;
    private String data1;
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    /**
     * Only the low 32 bits enter the id, so two subIds that differ only above bit 31 share an id
     * for the same type.
     */
    private long subId;
    /**
     * Forms the high 32 bits of the id, so the same subId under different types gives separate
     * tasks.
     */
    private int type;
    private long addTime;
    /**
     * Set by DownloadManager in milliseconds when the file is complete.
     */
    private long doneTime;
    /**
     * The final file; bytes go to this path plus ".zdt" until the last byte arrives, then that
     * file is renamed to this path.
     */
    private String fileSavePath;

    public DownloadTaskInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFormatedSize() {
        return formatedSize;
    }

    public void setFormatedSize(String formatedSize) {
        this.formatedSize = formatedSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLong1() {
        return long1;
    }

    public void setLong1(long long1) {
        this.long1 = long1;
    }

    public long getLong2() {
        return long2;
    }

    public void setLong2(long long2) {
        this.long2 = long2;
    }

    public long getLong3() {
        return long3;
    }

    public void setLong3(long long3) {
        this.long3 = long3;
    }

    public long getLong4() {
        return long4;
    }

    public void setLong4(long long4) {
        this.long4 = long4;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public long getSubId() {
        return subId;
    }

    public void setSubId(long subId) {
        this.subId = subId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDoneTime() {
        return doneTime;
    }

    public void setDoneTime(long doneTime) {
        this.doneTime = doneTime;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }
}
