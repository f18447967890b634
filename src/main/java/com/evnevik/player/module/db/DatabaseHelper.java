/*
 * Opens the app's SQLite database file, creates its tables, and recreates most of them when the
 * schema version rises. The DAOs share one instance from getInstance. Each DAO method synchronizes
 * on the static lock and closes its cursor and database afterwards through closeResources. The
 * file lives under StoragePaths.PLAYER_DIR when external storage is mounted, and under the app's
 * internal files directory otherwise.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.evnevik.player.module.util.Logger;
import com.evnevik.player.module.util.StoragePaths;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "player.db";// 数据库名字
	/**
	 * Raising this number makes the helper call onUpgrade the next time an existing database is
	 * opened.
	 */
	private static final int DB_VERSION = 12; // 数据库版本
	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		// A full file path is passed instead of a bare name, so the database is kept where
		// getDatabasePath chooses.
		super(context, getDatabasePath(context), null, DB_VERSION);
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (null == instance) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Shared monitor for every DAO method. Each method closes the database when done, so holding
	 * this lock keeps one call from closing a connection that another call is still using.
	 */
	public static byte[] lock = new byte[1];

	@Override
	public void onCreate(SQLiteDatabase db) {

		// IF NOT EXISTS lets onUpgrade call this method again after dropping tables, without
		// failing on the table it kept.
		db.execSQL("CREATE TABLE IF NOT EXISTS player_website("
				+ "id integer primary key autoincrement," + "name varchar(100),"
				+ "url varchar(200));");
		db.execSQL("CREATE TABLE IF NOT EXISTS video_fav("
				+ "id integer primary key autoincrement," + "name varchar(100),"
				+ "url varchar(200));");

		// 收藏
		db.execSQL("CREATE TABLE IF NOT EXISTS collect_video("
				+ "id integer primary key autoincrement,"
				+ "vid varchar(100)," + "name varchar(100),"
				+ "cover_url varchar(100)," + "actors varchar(100),"
				+ "mTypeName varchar(100)," + "yearName varchar(100),"
				+ "playNum varchar(100)," + "isEnd varchar(100),"
				+ "lastNum varchar(100)," + "director varchar(100),"
				+ "areaName varchar(100)," + "vType varchar(100),"
				+ "desc varchar(3000));");
		db.execSQL("CREATE TABLE IF NOT EXISTS video_file("
				+ "id integer primary key autoincrement,"
				+ "fileName varchar(100)," + "filePath varchar(100),"
				+ "modifiedDate long);");

		db.execSQL("CREATE TABLE IF NOT EXISTS download_video("
				+ "id integer primary key autoincrement,"
				+ "vid varchar(100)," + "sid varchar(100),"
				+ "videoName varchar(100),"
				+ "videoLogo varchar(100)," + "vType varchar(100),"
				+ "pname varchar(100)," + "downloadUrl varchar(1000),"
				+ "currentProgress varchar(100)," + "totalProgress varchar(100),"
				+ "downState integer," + "downTime varchar(100),"
				+ "downDesc varchar(100)," + "lastNum varchar(100),"
				+ "localSaveFilePath varchar(100)," + "pvideourl varchar(100),"
				+ "pdataurl varchar(100)," + "papiurl varchar(100),"
				+ "orderid varchar(100)," + "eid varchar(100),"
				+ "host varchar(100)," + "rType integer,"
				+ "title integer,"
				+ "downloadFlag varchar(100)," + "webType varchar(100),"
				+ "subId varchar(100));");

		db.execSQL("CREATE TABLE IF NOT EXISTS play_video_history("
				+ "id integer primary key autoincrement,"
				+ "vid varchar(100)," + "videoName varchar(100),"
				+ "cover_url varchar(100)," + "vType varchar(100),"
				+ "playDate varchar(100)," + "playDesc varchar(100),"
				+ "current varchar(100)," + "lastNum varchar(100),"
				+ "pname varchar(100)," + "pvideourl varchar(100),"
				+ "pdataurl varchar(100)," + "papiurl varchar(100),"
				+ "orderid varchar(100)," + "eid varchar(100),"
				+ "host varchar(100)," + "rType integer," + "title integer,"
				+ "downloadFlag varchar(100)," + "definitionName varchar(10),"
				+ "definitionUrl varchar(10)," + "webType varchar(100));");
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history("
				+ "id integer primary key autoincrement,"
				+ "search_key varchar(100)," + "search_time varchar(30));");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// collect_video is not in this drop list, so favourites survive an upgrade. The other six
		// tables are dropped and then recreated empty by onCreate.
		db.execSQL("drop table if exists " + "player_website");
		db.execSQL("drop table if exists " + "video_file");
		db.execSQL("drop table if exists " + "download_video");
		db.execSQL("drop table if exists " + "play_video_history");
		db.execSQL("drop table if exists " + "video_fav");
		db.execSQL("drop table if exists " + "search_history");
		onCreate(db);
		if (newVersion > oldVersion) {
			Logger.log(Logger.LogLevel.INFO, "数据库升级");
		}
	}

	/**
	 * Returns the CREATE statement stored in sqlite_master for the given table. It returns null
	 * when the table is absent or the query throws. Only the cursor is closed here; the database
	 * is left to the caller.
	 */
	public String getTableSql(SQLiteDatabase db, String table) {
		String sql = null;
		Cursor c = null;
		try {
			String query = "select sql from sqlite_master where tbl_name=? and type=?";
			c = db.rawQuery(query, new String[] { table, "table" });
			while (c.moveToNext()) {
				sql = c.getString(0);
				break;
			}

		} catch (Exception e) {
		} finally {
			if (null != c) {
				c.close();
			}
		}
		return sql;
	}

	/**
	 * Either argument may be null. A failure while closing is logged and not rethrown, so the
	 * callers' finally blocks complete.
	 */
	public void closeResources(Cursor c, SQLiteDatabase db) {
		try {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		} catch (Exception e) {
			Logger.log(Logger.LogLevel.ERROR, "Create Sqlite DBConnection is error");
			e.printStackTrace();
		}
	}

	/**
	 * 获取数据库路径
	 */
	private static String getDatabasePath(Context context) {
		// Holds MEDIA_MOUNTED when external storage is mounted and null otherwise, which selects
		// the directory below.
		String sdCardAvaliable = android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState()) ? android.os.Environment.MEDIA_MOUNTED
				: null;
		String dir;
		if (sdCardAvaliable != null) {
			dir = StoragePaths.PLAYER_DIR + "/database/";
		} else {
			dir = context.getFilesDir().getPath() + "/player/database/";
		}
		File dirFile = new File(dir);
		// Creates any missing parent directories so that the database file can be created inside
		// them.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return dir + DB_NAME;
	}

}
