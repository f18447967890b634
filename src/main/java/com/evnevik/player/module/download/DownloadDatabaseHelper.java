/*
 * Opens download.db and, when the file is first created, builds the file_download_task table. Its
 * columns are in the same order as TaskRepository.FILE_PROJECTION, so reads by position line up.
 */
package com.evnevik.player.module.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download engine's own database (download.db), apart from player.db.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that already hold a version 1
     * database.
     */
    private static final int DB_VERSION = 1;

    public DownloadDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an INTEGER PRIMARY KEY and so aliases the rowid; DownloadManager writes its own
        // ids into it, built from type and subId.
        db.execSQL("CREATE TABLE file_download_task (_id INTEGER PRIMARY KEY, url TEXT, len INTEGER,"
                + " len_formated TEXT, state INTEGER, save_file TEXT, start_pos INTEGER, name TEXT,"
                + " _int1 INTEGER, _int2 INTEGER, _int3 INTEGER, _int4 INTEGER, data1 TEXT, data2 TEXT,"
                + " data3 TEXT, data4 TEXT, data5 TEXT, add_time INTEGER, done_time INTEGER,"
                + " sub_id INTEGER, sub_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
