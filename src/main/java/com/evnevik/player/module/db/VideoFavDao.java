/*
 * Keeps the user's favourite videos, a name and URL per row, in the video_fav table. It can add
 * them, remove one by URL, list them newest first, check whether a URL is present, and clear them
 * all. One lazily created instance wraps the shared DatabaseHelper. Each method holds
 * DatabaseHelper.lock and closes the database via closeResources in a finally block, so these DAO
 * calls never overlap.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.model.VideoFavModel;
import com.evnevik.player.module.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoFavDao {
	private static  VideoFavDao instance=null;
	private DatabaseHelper dbHelper;

	private VideoFavDao(Context ctx) {
		this.dbHelper = DatabaseHelper.getInstance(ctx);
	}

	public static VideoFavDao getInstance(Context context) {
		if (instance == null) {
			instance = new VideoFavDao(context);
		}
		return instance;
	}

	/**
	 * Rows with the same URL are deleted first, so each URL keeps at most one favourite and a
	 * re-added one becomes a new row. If any step throws, the transaction is rolled back and false
	 * is returned.
	 */
	public boolean saveFav(VideoFavModel m) {
		SQLiteDatabase db = null;
		String sql = null;

		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from video_fav where url = ? ";
					db.execSQL(sql, new Object[] { m.getUrl() });
					sql = "insert into video_fav(name,url) values(?,?)";
					db.execSQL(sql, new Object[] { m.getName(), m.getUrl() });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				dbHelper.closeResources(null, db);
			}
			return true;
		}
	}
	
	/**
	 * Returns true even when no row matched the URL; false comes only from an exception during the
	 * delete.
	 */
	public boolean removeFav(String url) {
		SQLiteDatabase db = null;
		String sql = null;

		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from video_fav where url = ? ";
					db.execSQL(sql, new Object[] { url });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				dbHelper.closeResources(null, db);
			}
			return true;
		}
	}

	public List<VideoFavModel> getAllFavs() {
		synchronized (DatabaseHelper.lock) {
			List<VideoFavModel> list = new ArrayList<VideoFavModel>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				// Columns are read by position as id, name, url; after an error, the rows read so
				// far are returned.
				cursor = db.rawQuery("select * from video_fav order by id desc", null);
				while (cursor.moveToNext()) {
					VideoFavModel m = new VideoFavModel();
					m.setId(cursor.getInt(0));
					m.setName(cursor.getString(1));
					m.setUrl(cursor.getString(2));
					list.add(m);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(cursor, db);
			}
			Logger.logInfo("list size = " + list.size());
			return list;
		}
	}
	
	/**
	 * Loads every row with this URL and reports whether at least one came back; a database error
	 * leaves the list empty and so gives false.
	 */
	public boolean isFav(String url) {
		synchronized (DatabaseHelper.lock) {
			List<VideoFavModel> list = new ArrayList<VideoFavModel>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery("select * from video_fav where url = ? order by id desc", new String[]{url});
				while (cursor.moveToNext()) {
					VideoFavModel m = new VideoFavModel();
					m.setId(cursor.getInt(0));
					m.setName(cursor.getString(1));
					m.setUrl(cursor.getString(2));
					list.add(m);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(cursor, db);
			}

			return list.size() != 0;
		}
	}

	/**
	 * Errors are printed and swallowed, so the caller cannot tell whether the table was emptied.
	 */
	public void clearFavs() {
		SQLiteDatabase db = null;
		String sql = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				sql = "delete from video_fav";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(null, db);
			}
		}

	}

}
