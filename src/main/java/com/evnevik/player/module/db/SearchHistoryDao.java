/*
 * Stores the user's search keys in the search_history table and reads them back newest first. One
 * instance, created on the first getInstance call, holds the shared DatabaseHelper. Every method
 * synchronizes on DatabaseHelper.lock, the same lock the other DAOs here use, so their database
 * work runs one call at a time. Each call opens a database and closes it through closeResources
 * before returning.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.model.SearchKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录表数据库存取数据类
 * 
 */
public class SearchHistoryDao {
	private static  SearchHistoryDao instance=null;
	private DatabaseHelper dbHelper;

	private SearchHistoryDao(Context ctx) {
		this.dbHelper = DatabaseHelper.getInstance(ctx);
	}

	public static SearchHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryDao(context);
		}
		return instance;
	}

	/**
	 * Any row with the same key is deleted before the insert, so a repeated search keeps one row
	 * carrying the new time and rises to the top of loadKeys. The transaction makes the delete and
	 * insert commit together; an exception rolls both back and returns false.
	 */
	public boolean saveKey(SearchKey key) {
		SQLiteDatabase db = null;
		String sql = null;

		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from search_history where search_key = ? ";
					db.execSQL(sql,
							new Object[] {key.getSearch_key()});
					sql = "insert into search_history(search_key,search_time) values(?,?)";
					db.execSQL(sql,
							new Object[] { key.getSearch_key(), key.getSearch_time() });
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

	public List<SearchKey> loadKeys() {
		synchronized (DatabaseHelper.lock) {
			List<SearchKey> list = new ArrayList<SearchKey>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery(
						"select * from search_history order by search_time desc", null);
				while (cursor.moveToNext()) {
					SearchKey key = new SearchKey();
					// Columns are read by position, so this relies on the table order id, key,
					// time; after an error, the keys read so far are still returned.
					key.setId(cursor.getInt(0));
					key.setSearch_key(cursor.getString(1));
					key.setSearch_time(cursor.getString(2));
					list.add(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(cursor, db);
			}

			return list;
		}
	}

	public void clearKeys() {
		SQLiteDatabase db = null;
		String sql = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				sql = "delete from search_history";
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(null, db);
			}
		}

	}
}
