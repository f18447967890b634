/*
 * Persists the video files the user has kept, by name, path and modification time, in the
 * video_file table. Rows map to FileEntry objects, and each entry read back is marked saved.
 * replaceAllFiles writes back only entries with that mark, so a caller can load the list, change
 * it and store it whole. Like the other DAOs, it is a lazily created single instance whose methods
 * all hold DatabaseHelper.lock.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evnevik.player.module.file.FileEntry;

import java.util.ArrayList;
import java.util.List;

public class VideoFileDao {
	private static VideoFileDao instance = null;
	private DatabaseHelper dbHelper;

	private VideoFileDao(Context ctx) {
		this.dbHelper = DatabaseHelper.getInstance(ctx);
	}

	public static VideoFileDao getInstance(Context context) {
		if (instance == null) {
			instance = new VideoFileDao(context);
		}
		return instance;
	}

	public List<FileEntry> getAllFiles() {
		synchronized (DatabaseHelper.lock) {
			List<FileEntry> list = new ArrayList<FileEntry>();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery("select * from video_file ", null);
				while (cursor.moveToNext()) {
					FileEntry m = new FileEntry();
					// Columns are looked up by name here, unlike the positional reads in the other
					// DAOs.
					m.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
					m.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					m.modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
					// Every entry loaded from the table is flagged as saved (user-added).
					m.saved = true ;

					list.add(m);
				}
			} catch (Exception e) {
				// errors are ignored; whatever was read so far is returned
			} finally {
				dbHelper.closeResources(cursor, db);
			}
			return list;
		}
	}

	/**
	 * Each row with a matching path overwrites the same entry, so the last row wins. With no match
	 * or on an error, the caller gets a fresh FileEntry that the loop never filled, never null.
	 */
	public FileEntry findByPath(String path) {
		synchronized (DatabaseHelper.lock) {
			FileEntry entry = new FileEntry();
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery("select * from video_file where filePath =? ", new String[] { path });
				while (cursor.moveToNext()) {
					entry.fileName = cursor.getString(cursor.getColumnIndex("fileName"));
					entry.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
					entry.modifiedDate = cursor.getLong(cursor.getColumnIndex("modifiedDate"));
					entry.saved = true ;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(cursor, db);
			}
			return entry;
		}
	}

	/**
	 * Deleting by path before inserting keeps one row per path. True is returned only after the
	 * transaction commits; any exception rolls back both steps and yields false.
	 */
	public boolean saveFile(FileEntry entry) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = null;
			String sql = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					sql = "delete from video_file where filePath = ? ";
					db.execSQL(sql, new Object[] { entry.filePath });
					sql = "insert into video_file(fileName,filePath,modifiedDate) values(?,?,?)";
					db.execSQL(sql, new Object[] { entry.fileName, entry.filePath, entry.modifiedDate });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				return true;
			} catch (Exception e) {
				// failure is reported through the return value only
			} finally {
				dbHelper.closeResources(null, db);
			}
			return false;
		}
	}

	public boolean replaceAllFiles(List<FileEntry> dataList){
		
		// A null or empty list returns false without touching the table, so this cannot be used to
		// clear it.
		if(dataList != null && dataList.size() > 0){
			synchronized (DatabaseHelper.lock) {
				SQLiteDatabase db = null;
				try {
					db = dbHelper.getWritableDatabase();
					db.beginTransaction();
					// The delete and all inserts share one transaction, so the table is either
					// fully replaced or left as it was.
					db.execSQL("delete from video_file");
					String sql = "insert into video_file(fileName,filePath,modifiedDate) values(?,?,?)";
					// One compiled statement is rebound for each entry, and entries whose saved
					// flag is false are skipped. For example, three entries with two saved leave
					// exactly two rows.
					SQLiteStatement statement = db.compileStatement(sql);
					for (FileEntry entry : dataList) {
						if(entry.saved){
							statement.bindString(1, entry.fileName);
							statement.bindString(2, entry.filePath);
							statement.bindLong(3, entry.modifiedDate);
							// executeInsert returns -1 on failure. Returning here skips
							// setTransactionSuccessful, so endTransaction in the finally block
							// rolls back the delete and the inserts made in this call.
							if(statement.executeInsert() < 0){
								return false;
							}							
						}
					}
					db.setTransactionSuccessful();
					return true;
				} catch (Exception e) {
					// failure is reported through the return value only
				} finally {
					// This method ends the transaction and closes the database itself instead of
					// calling closeResources; endTransaction commits only if
					// setTransactionSuccessful was reached.
					if (db != null) {
						try {
							db.endTransaction();
							db.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				return false;
			}				
		}
		
		return false;	
	}
	
	/**
	 * Returns true even when no row has that path; false only when the delete throws.
	 */
	public boolean deleteByPath(String path) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = null;
			String sql = null;
			try {
				db = dbHelper.getWritableDatabase();
				sql = "delete from video_file where filePath = ? ";
				db.execSQL(sql, new Object[] { path });
				return true;
			} catch (Exception e) {
				// failure is reported through the return value only
			} finally {
				dbHelper.closeResources(null, db);
			}
			return false;
		}
	}
}
