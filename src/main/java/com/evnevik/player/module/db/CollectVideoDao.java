/*
 * Stores the user's favourite videos in the collect_video table and reads them back as VideoDetail
 * objects. One shared instance wraps the DatabaseHelper singleton. Every method takes
 * DatabaseHelper.lock, opens the database, works on it and closes it through closeResources, so
 * calls from different threads run one at a time. Writes replace any row with the same vid, which
 * keeps at most one favourite per vid. Failures are caught and reported through the return value
 * instead of being thrown.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.model.VideoDetail;

import java.util.ArrayList;
import java.util.List;

public class CollectVideoDao {

	private DatabaseHelper dbHelper;
	/**
	 * Created on the first getInstance call; the Context passed then is the one kept, and later
	 * contexts are ignored.
	 */
	private static CollectVideoDao instance;

	private CollectVideoDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
	}

	public static CollectVideoDao getInstance(Context context) {
		if (null == instance) {
			instance = new CollectVideoDao(context);
		}
		return instance;
	}

	/**
	 * 保存一个收藏视频
	 *
	 * @param video
	 *            视频详情实体
	 * @return true表示保存成功，false表示保存失败
	 */
	public boolean saveVideo(VideoDetail video) {
		// Starts true and turns false only if a step throws. For example, a null video makes
		// getVid throw inside the transaction, which is rolled back, and the method returns false.
		boolean result = true;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				try {
					Object[] bindArgs = { video.getVid() };
					// Deleting any row for this vid before inserting makes the save an upsert:
					// saving the same vid twice leaves one row holding the latest fields.
					db.execSQL("delete from collect_video where vid = ? ", bindArgs);
					db.execSQL(
							"insert into collect_video(vid,name,cover_url,actors,mTypeName,yearName,playNum,isEnd,lastNum,director,areaName,vType,desc) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { video.getVid(), video.getName(),
									video.getCover_url(), video.getActors(),
									video.getMTypeName(), video.getYearName(),
									video.getPlayNum(), video.getIsEnd(),
									video.getLastNum(), video.getDirector(),
									video.getAreaName(), video.getVType(),
									video.getDesc() });
					// Without this call endTransaction rolls back, so the delete and the insert
					// take effect together or not at all.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} finally {
				// The database is closed after every call and reopened by the next one; holding
				// the shared lock keeps this close from cutting off another thread's work.
				dbHelper.closeResources(null, db);
			}
		}
		return result;

	}

	public List<VideoDetail> getAllVideos() {
		synchronized (DatabaseHelper.lock) {
			Cursor c = null;
			List<VideoDetail> videos = new ArrayList<>();
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select * from collect_video ";
				// select * returns the autoincrement id in column 0, so fields are read from index
				// 1 (vid) to 13 (desc) in table creation order. Adding or reordering columns
				// shifts these indexes.
				c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					VideoDetail video = new VideoDetail();
					video.setVid(c.getString(1));
					video.setName(c.getString(2));
					video.setCover_url(c.getString(3));
					video.setActors(c.getString(4));
					video.setMTypeName(c.getString(5));
					video.setYearName(c.getString(6));
					video.setPlayNum(c.getString(7));
					video.setIsEnd(c.getString(8));
					video.setLastNum(c.getString(9));
					video.setDirector(c.getString(10));
					video.setAreaName(c.getString(11));
					video.setVType(c.getString(12));
					video.setDesc(c.getString(13));
					videos.add(video);
				}
				// finally closes the cursor and database before this value is returned. If reading
				// fails part way, the catch falls through to the return below with the rows read
				// so far.
				return videos;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(c, db);
			}
			return videos;
		}
	}

	public VideoDetail getVideo(String vid) {
		synchronized (DatabaseHelper.lock) {
			Cursor c = null;
			VideoDetail video = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				String sql = "select * from collect_video where vid = ? ";
				c = db.rawQuery(sql, new String[] { vid });
				// Because saves keep one row per vid, the loop runs at most once. No match leaves
				// video null.
				while (c.moveToNext()) {
					video = new VideoDetail();
					video.setVid(c.getString(1));
					video.setName(c.getString(2));
					video.setCover_url(c.getString(3));
					video.setActors(c.getString(4));
					video.setMTypeName(c.getString(5));
					video.setYearName(c.getString(6));
					video.setPlayNum(c.getString(7));
					video.setIsEnd(c.getString(8));
					video.setLastNum(c.getString(9));
					video.setDirector(c.getString(10));
					video.setAreaName(c.getString(11));
					video.setVType(c.getString(12));
					video.setDesc(c.getString(13));
				}
				return video;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.closeResources(c, db);
			}
			return video;
		}
	}

	/**
	 * 根据vid集合删除收藏视频
	 *
	 * @param videoIds
	 *            视频的vid
	 * @return 0表示成功，1表示失败
	 */
	public int deleteVideos(List<String> videoIds) {
		int result = 0;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				// Deletes run one at a time without a transaction. If one throws, those already
				// done stay deleted and the method returns 1; a null list also ends with 1.
				for (String id : videoIds) {
					Object[] bindArgs = { id };
					db.execSQL("delete from collect_video where vid = ? ",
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

	public int clearVideos() {
		int result = 0;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			try {
				db = dbHelper.getWritableDatabase();
				// Removes every favourite; returns 0 on success and 1 if opening the database or
				// the delete throws.
				db.execSQL("delete from collect_video");
			} catch (Exception e) {
				e.printStackTrace();
				result = 1;
			} finally {
				dbHelper.closeResources(null, db);
			}
		}
		return result;
	}

	/**
	 * 保存多个收藏视频到数据库
	 *
	 * @param videos
	 *            视频详情实体列表
	 * @return 保存成功的个数，失败时为0
	 */
	public int saveVideos(List<VideoDetail> videos) {
		int result = 0;
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.lock) {
			// Null or empty input returns 0 without opening the database.
			if (videos != null && videos.size() > 0) {
				try {
					db = dbHelper.getWritableDatabase();
					db.beginTransaction();
					try {
						for (VideoDetail video : videos) {
							Object[] bindArgs = { video.getVid() };
							db.execSQL("delete from collect_video where vid = ? ",
									bindArgs);
							db.execSQL(
									"insert into collect_video(vid,name,cover_url,actors,mTypeName,yearName,playNum,isEnd,lastNum,director,areaName,vType,desc) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
									new Object[] { video.getVid(), video.getName(),
											video.getCover_url(),
											video.getActors(),
											video.getMTypeName(),
											video.getYearName(),
											video.getPlayNum(), video.getIsEnd(),
											video.getLastNum(),
											video.getDirector(),
											video.getAreaName(), video.getVType(),
											video.getDesc() });
							// Set to the list size on each pass, so a full run of three videos
							// returns 3. An exception resets it to 0, and the whole batch is
							// rolled back.
							result = videos.size();
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 0;
				} finally {
					dbHelper.closeResources(null, db);
				}

			}
		}
		return result;

	}

}
