/*
 * Manages the user's saved web sites, name and URL per row, in the player_website table. It saves
 * them, lists them newest first, clears them, and removes one by URL. It follows the favourites
 * DAO pattern: one lazily created instance over the shared DatabaseHelper, with each method
 * holding DatabaseHelper.lock and closing the database in a finally block.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.model.WebSiteModel;
import com.evnevik.player.module.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class WebSiteDao {
	private static WebSiteDao instance = null;
	private DatabaseHelper dbHelper;

	private WebSiteDao(Context ctx) {
		this.dbHelper = DatabaseHelper.getInstance(ctx);
	}

	public static WebSiteDao getInstance(Context context) {
		if (instance == null) {
			instance = new WebSiteDao(context);
		}
		return instance;
	}

	/**
	 * Saving a URL that already exists replaces its row instead of adding a second one. The delete
	 * and insert commit together, and false means an exception rolled both back.
	 */
	public boolean saveSite(WebSiteModel m) {
		SQLiteDatabase db = null;
		String sql = null;

		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from player_website where url = ? ";
					db.execSQL(sql,
							new Object[] {m.getUrl() });
					sql = "insert into player_website(name,url) values(?,?)";
					db.execSQL(sql,
							new Object[] { m.getName(), m.getUrl() });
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

	public List<WebSiteModel> getAllSites() {
		synchronized (DatabaseHelper.lock) {
			List<WebSiteModel> list = new ArrayList<WebSiteModel>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				// Columns are read by position as id, name, url; an error partway through returns
				// the sites read so far.
				cursor = db.rawQuery("select * from player_website order by id desc", null);
				while (cursor.moveToNext()) {
					WebSiteModel m = new WebSiteModel();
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
	 * Errors are printed and swallowed, so the caller cannot tell whether the table was emptied.
	 */
	public void clearSites() {
		SQLiteDatabase db = null;
		String sql = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				sql = "delete from player_website";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(null, db);
			}
		}

	}
	
	/**
	 * Returns true also when no row had that URL; false only when the delete throws.
	 */
	public boolean removeSite(String url) {
		SQLiteDatabase db = null;
		String sql = null;

		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from player_website where url = ? ";
					db.execSQL(sql,
							new Object[] {url});			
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
}
