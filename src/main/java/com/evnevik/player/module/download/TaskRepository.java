package com.evnevik.player.module.download;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Where download tasks are kept between runs: table file_download_task, one row per task id.
 */
public interface TaskRepository extends Transactional {

    /** Columns read back by position, in this order. */
    String[] FILE_PROJECTION = {"_id", "url", "len", "len_formated", "state", "save_file", "start_pos",
            "name", "_int1", "_int2", "_int3", "_int4", "data1", "data2", "data3", "data4", "data5",
            "add_time", "done_time", "sub_id", "sub_type"};

    SQLiteDatabase getWriteableDb();

    SQLiteDatabase getReadableDb();

    boolean isOpened();

    void closeDb();

    void addTask(DownloadTaskInfo ti, String saveFilePath);

    void changeUrl(long taskId, String url);

    void updateTaskSize(long taskId, long size);

    void updateDownloadPos(long taskId, long pos);

    void changeTaskState(long taskId, int state);

    void removeTask(long taskId);

    DownloadTask fillTaskInfo(long id, DownloadTask task);

    List<DownloadTask> loadTasks(TaskRepository repository, Downloader.TaskCallback callback);
}
