/*
 * Keeps the record of played videos in the play_video_history table and maps its rows to
 * PlayVideoHistroy objects. It uses one shared instance over the DatabaseHelper singleton, and
 * each method synchronizes on DatabaseHelper.lock. The database is opened per call and closed
 * through closeResources, and errors are caught and turned into return values. Saving replaces any
 * earlier record with the same vid, so the history holds one entry per vid with its latest
 * playback details.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.model.PlayVideoHistroy;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryDao {

	private DatabaseHelper dbHelper;
	/**
	 * Built on first use with that call's Context; later contexts are ignored.
	 */
	private static PlayHistoryDao instance;

	private PlayHistoryDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
	}

	public static PlayHistoryDao getInstance(Context context) {
		if (null == instance) {
			instance = new PlayHistoryDao(context);
		}
		return instance;
	}

	/**
	 * 保存一条播放记录
	 *
	 * @param history
	 *            播放记录实体
	 * @return true表示保存成功，false表示保存失败
	 */
	public boolean saveHistory(PlayVideoHistroy history) {
		// Becomes false if any step throws. The transaction is then rolled back, so the old record
		// for this vid is not removed without its replacement.
		boolean result = true;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					Object[] bindArgs = { history.getVid() };
					// The delete matches vid only, not orderid, so saving a record with a
					// different orderid for the same vid replaces the earlier one.
					db.execSQL("delete from play_video_history where vid = ? ",
							bindArgs);
					// Twenty-one placeholders are bound in the same order as the column list; the
					// values array must stay aligned with it when a column is added.
					db.execSQL(
							"insert into play_video_history(vid,videoName,cover_url,vType,"
									+ "playDate,playDesc,current,lastNum,pname,pvideourl,pdataurl,"
									+ "papiurl,orderid,eid,host,rType,title,downloadFlag,definitionName,definitionUrl,webType) "
									+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { history.getVid(), history.getVideoName(),
									history.getCover_url(), history.getVType(),
									history.getPlayDate(), history.getPlayDesc(),
									history.getCurrent(), history.getLastNum(),
									history.getPname(), history.getPvideourl(),
									history.getPdataurl(), history.getPapiurl(),
									history.getOrderid(), history.getEid(),
									history.getHost(), history.getRType(),
									history.getTitle(),
									history.getDownloadFlag(),
									history.getDefinitionName(),
									history.getDefinitionUrl(),
									history.getWebType() });
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				dbHelper.closeResources(null, db);
			}
		}
		return result;
	}

	public List<PlayVideoHistroy> getAllHistory() {
		synchronized (DatabaseHelper.lock) {
			Cursor c = null;
			List<PlayVideoHistroy> historys = new ArrayList<>();
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select * from play_video_history ";
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					PlayVideoHistroy history = new PlayVideoHistroy();
					// Index 0 is the autoincrement id, so fields start at 1. rType and
					// downloadFlag are read with getInt and the rest, including title, with
					// getString.
					history.setVid(c.getString(1));
					history.setVideoName(c.getString(2));
					history.setCover_url(c.getString(3));
					history.setVType(c.getString(4));
					history.setPlayDate(c.getString(5));
					history.setPlayDesc(c.getString(6));
					history.setCurrent(c.getString(7));
					history.setLastNum(c.getString(8));
					history.setPname(c.getString(9));
					history.setPvideourl(c.getString(10));
					history.setPdataurl(c.getString(11));
					history.setPapiurl(c.getString(12));
					history.setOrderid(c.getString(13));
					history.setEid(c.getString(14));
					history.setHost(c.getString(15));
					history.setRType(c.getInt(16));
					history.setTitle(c.getString(17));
					history.setDownloadFlag(c.getInt(18));
					history.setDefinitionName(c.getString(19));
					history.setDefinitionUrl(c.getString(20));
					history.setWebType(c.getString(21));
					historys.add(history);
				}
				// Cursor and database are closed in finally before returning. A failure mid-read
				// returns the rows gathered so far.
				return historys;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(c, db);
			}
			return historys;
		}
	}

	public PlayVideoHistroy getHistory(String vid, String orderId) {
		synchronized (DatabaseHelper.lock) {
			Cursor c = null;
			PlayVideoHistroy history = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select * from play_video_history where vid =? and orderid = ? ";
				// Both vid and orderid must match. Because saves keep one row per vid, a stored
				// record for this vid with a different orderid makes this return null.
				c = db.rawQuery(sql, new String[] { vid, orderId });
				while (c.moveToNext()) {
					history = new PlayVideoHistroy();
					history.setVid(c.getString(1));
					history.setVideoName(c.getString(2));
					history.setCover_url(c.getString(3));
					history.setVType(c.getString(4));
					history.setPlayDate(c.getString(5));
					history.setPlayDesc(c.getString(6));
					history.setCurrent(c.getString(7));
					history.setLastNum(c.getString(8));
					history.setPname(c.getString(9));
					history.setPvideourl(c.getString(10));
					history.setPdataurl(c.getString(11));
					history.setPapiurl(c.getString(12));
					history.setOrderid(c.getString(13));
					history.setEid(c.getString(14));
					history.setHost(c.getString(15));
					history.setRType(c.getInt(16));
					history.setTitle(c.getString(17));
					history.setDownloadFlag(c.getInt(18));
					history.setDefinitionName(c.getString(19));
					history.setDefinitionUrl(c.getString(20));
					history.setWebType(c.getString(21));
				}
				return history;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(c, db);
			}
			return history;
		}
	}

	/**
	 * 根据vid集合删除播放记录
	 *
	 * @param historyIds
	 *            播放记录的vid
	 * @return 0表示成功，1表示失败
	 */
	public int deleteHistories(List<String> historyIds) {
		int result = 0;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				// Each delete runs on its own without a transaction. A failure leaves earlier
				// deletions in place and returns 1, and so does a null list.
				for (String id : historyIds) {
					Object[] bindArgs = { id };
					db.execSQL("delete from play_video_history where vid = ? ",
							bindArgs);
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = 1;
			} finally {
				dbHelper.closeResources(null, db);
			}
		}
		return result;
	}

	public int clearHistory() {
		int result = 0;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				// Removes every history row; returns 0 on success and 1 if opening the database or
				// the delete throws.
				db.execSQL("delete from play_video_history");
			} catch (Exception e) {
				e.printStackTrace();
				result = 1;
			} finally {
				dbHelper.closeResources(null, db);
			}
		}
		return result;
	}

}
