/*
 * Stores download tasks as rows of the file_download_task SQLite table and rebuilds DownloadTask
 * objects from them. The constructor opens one writable database and keeps it in mDb, and every
 * insert, update, delete, query and transaction call goes through that same handle until closeDb
 * closes it. Rows are keyed by the task id, and every update touches one column of the row whose
 * _id matches. loadTasks and fillTaskInfo read columns by position, so their indexes depend on the
 * column order of FILE_PROJECTION.
 */
package com.evnevik.player.module.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DownloadTaskStore implements TaskRepository{
    private DownloadDatabaseHelper dbHelper;
    private SQLiteDatabase mDb;

    /**
     * The database is opened once here, so later calls never reopen it and rely on this cached
     * handle.
     */
    public DownloadTaskStore(Context context) {
        dbHelper = new DownloadDatabaseHelper(context);
        mDb = getWriteableDb();
    }

    @Override
    public SQLiteDatabase getWriteableDb() {
        return dbHelper.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDb() {
        return dbHelper.getWritableDatabase();
    }

    @Override
    public boolean isOpened() {
        // Reports false, not an exception, when no database handle was ever obtained.
        return (mDb != null) ? mDb.isOpen() : false;
    }

    @Override
    public void closeDb() {
        // Closes only an open handle, so calling this twice is harmless.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

    @Override
    public void beginTransaction() {
        mDb.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    @SuppressLint("NewApi")
    @Override
    public void endTransaction() {
        mDb.endTransaction();
    }

    @Override
    public void addTask(DownloadTaskInfo ti, String saveFilePath) {
        // A new row always starts paused at position 0 with done_time 0, whatever the task info
        // holds.
        ContentValues cv = new ContentValues();
        cv.put("_id", ti.getId());
        cv.put("url", ti.getUrl());
        cv.put("start_pos", 0);
        cv.put("state", DownloadTask.STATE_PAUSED);
        cv.put("name", ti.getName());
        cv.put("len", ti.getSize());
        cv.put("len_formated", ti.getFormatedSize());
        // A null saveFilePath falls back to the path already stored in the task info.
        cv.put("save_file", saveFilePath == null ? ti.getFileSavePath() : saveFilePath);

        cv.put("_int1", ti.getLong1());
        cv.put("_int2", ti.getLong2());
        cv.put("_int3", ti.getLong3());
        cv.put("_int4", ti.getLong4());

        cv.put("data1", ti.getData1());
        cv.put("data2", ti.getData2());
        cv.put("data3", ti.getData3());
        cv.put("data4", ti.getData4());
        cv.put("data5", ti.getData5());

        cv.put("sub_id", ti.getSubId());
        cv.put("sub_type", ti.getType());

        long now = System.currentTimeMillis();
        cv.put("add_time", now);
        cv.put("done_time", 0);
        // The same timestamp goes into the row and the in-memory info, so both agree on add time.
        ti.setAddTime(now);

        // SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, such as a
        // duplicate _id, and that result is not checked here.
        mDb.insert("file_download_task", null, cv);
    }


    @Override
    public void changeUrl(long taskId, String url) {
        ContentValues cv = new ContentValues();
        cv.put("url", url);
        // The id is joined into the where clause; when no row has that id, nothing changes.
        mDb.update("file_download_task",
                cv, "_id=" + taskId, null);
    }

    @Override
    public void updateTaskSize(long taskId, long size) {
        ContentValues cv = new ContentValues();
        cv.put("len", size);
        mDb.update("file_download_task",
                cv, "_id=" + taskId, null);
    }

    @Override
    public void updateDownloadPos(long taskId, long pos) {
        ContentValues cv = new ContentValues();
        cv.put("start_pos", pos);
        mDb.update("file_download_task",
                cv, "_id=" + taskId, null);
    }

    @Override
    public void changeTaskState(long taskId, int state) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        mDb.update("file_download_task",
                cv, "_id=" + taskId, null);
    }

    @Override
    public void removeTask(long taskId) {
        mDb.delete("file_download_task", "_id=" + taskId, null);
    }

    @Override
    public DownloadTask fillTaskInfo(long id, DownloadTask task) {
        // Only the stored length (index 2) and saved position (index 6) are copied; when no row
        // matches or the cursor is null, the task comes back unchanged.
        Cursor cur = mDb.query("file_download_task", FILE_PROJECTION, "_id="+id, null, null, null, null);
        if (cur == null) {
            return task;
        }
        if (cur.moveToFirst()) {
            DownloadTaskInfo ti = task.getTaskInfo();
            long size = cur.getLong(2);
            ti.setSize(size);
            task.setStartPos(cur.getLong(6));
            // The length is set on both the info and the task so they hold the same size.
            task.setSize(size);
        }
        cur.close();
        return task;
    }

    @Override
    public List<DownloadTask> loadTasks(TaskRepository repository, Downloader.TaskCallback callback) {
        List<DownloadTask> ret = new ArrayList<DownloadTask>();
        // Rows come back in ascending id order; an empty table yields an empty list.
        Cursor cur = mDb.query("file_download_task",
                FILE_PROJECTION, null, null, null, null, "_id ASC");
        if (cur != null) {
            while (cur.moveToNext()) {
                DownloadTaskInfo ti = new DownloadTaskInfo();
                long id = cur.getLong(0);
                ti.setId(id);
                String url = cur.getString(1);
                ti.setUrl(url);
                long size = cur.getLong(2);
                ti.setSize(size);
                String formatedSize= cur.getString(3);
                ti.setFormatedSize(formatedSize);
                String name = cur.getString(7);
                ti.setName(name);
                // Indexes 8 to 16 are read through CursorUtils, while the other columns use the
                // cursor directly.
                ti.setLong1(CursorUtils.getLong(cur, 8));
                ti.setLong2(CursorUtils.getLong(cur, 9));
                ti.setLong3(CursorUtils.getLong(cur, 10));
                ti.setLong4(CursorUtils.getLong(cur, 11));
                ti.setData1(CursorUtils.getString(cur, 12));
                ti.setData2(CursorUtils.getString(cur, 13));
                ti.setData3(CursorUtils.getString(cur, 14));
                ti.setData4(CursorUtils.getString(cur, 15));
                ti.setData5(CursorUtils.getString(cur, 16));
                ti.setSubId(cur.getLong(19));
                ti.setType(cur.getInt(20));

                ti.setAddTime(cur.getLong(17));
                ti.setDoneTime(cur.getLong(18));

                String saveFile = cur.getString(5);
                int state = cur.getInt(4);
                long startPos = cur.getLong(6);
                // Columns 5 and 6 give the save file and resume position the task is built with;
                // state, size and id are set after construction from the same row.
                DownloadTask task = new DownloadTask(ti, saveFile, startPos, repository, callback);
                task.setStatus(state);
                task.setSize(size);
                task.setTaskId(id);
                ret.add(task);
            }
        }
        if (cur != null) {
            cur.close();
        }
        return ret;
    }
}
