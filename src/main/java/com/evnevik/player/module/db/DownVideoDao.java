/*
 * Stores download records in the download_video table and removes the download tasks and local
 * files tied to them. Every method that reads or writes the database itself synchronizes on the
 * shared DatabaseHelper.lock monitor, gets a database from dbHelper and hands it, with any cursor,
 * to closeResources in a finally block. Because Java monitors are reentrant, the delete methods
 * can call the query methods while they already hold that lock. Writes select rows by vid plus
 * pname, by id, by downloadUrl, or by vid with downState 3. Queries map each row by column index
 * into a DownVideo and then call ensureSubId; that subId later feeds getTaskIdWithSubId when a
 * task must be dropped from both taskStore and downloadTaskManager.
 */
package com.evnevik.player.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnevik.player.module.download.DownloadManager;
import com.evnevik.player.module.download.DownloadTaskStore;
import com.evnevik.player.module.download.TaskRepository;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Used as a single shared object obtained through getInstance, since the constructor is private.
 */
public class DownVideoDao {
    private DatabaseHelper dbHelper;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownVideoDao instance;
    /**
     * Built on the application context of the context passed to the first getInstance call.
     */
    private TaskRepository taskStore;
    /**
     * Taken from the application singleton rather than from the constructor's context argument.
     */
    public DownloadManager downloadTaskManager = null;

    private DownVideoDao(Context context) {
        downloadTaskManager = DownloadManager.getInstance(BobaVideoApplication.getInstance());
        taskStore = new DownloadTaskStore(context.getApplicationContext());
        dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * The first call fixes the context used for taskStore and dbHelper; later calls return the
     * same object whatever context they pass. The null check is not synchronized.
     */
    public static DownVideoDao getInstance(Context context) {
        if (null == instance) {
            instance = new DownVideoDao(context);
        }
        return instance;
    }

    /**
     * Replaces any row with the same vid and pname by deleting and then inserting inside one
     * transaction. If the insert throws, endTransaction runs without setTransactionSuccessful, so
     * the delete is rolled back as well and false is returned; true means both statements
     * committed.
     */
    public boolean saveVideo(DownVideo video) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    // Deleting first makes a repeated save replace the earlier row for this vid
                    // and pname pair.
                    db.execSQL("delete from download_video where vid = ? and pname=?",
                            new Object[]{video.getVid(), video.getPname()});
                    // The 25 placeholders follow the column list in order. The query methods read
                    // by index and assume the table holds id first and then these columns in this
                    // order. They read up to webType at index 24, so subId is written here but
                    // never read back by position.
                    db.execSQL(
                            "insert into download_video(vid,sid,videoName,videoLogo,vType,pname,downloadUrl,currentProgress,totalProgress,downState,downTime,downDesc,lastNum,localSaveFilePath,pvideourl,pdataurl,papiurl,orderid,eid,host,rType,title,downloadFlag,webType,subId) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new Object[]{video.getVid(), video.getSid(), video.getVideoName(), video.getVideoLogo(),
                                    video.getVType(), video.getPname(), video.getDownloadUrl(), video.getCurrentProgress(),
                                    video.getTotalProgress(), video.getDownState(), video.getDownTime(), video.getDownDesc(),
                                    video.getLastNum(), video.getLocalSaveFilePath(), video.getPvideourl(), video.getPdataurl(),
                                    video.getPapiurl(), video.getOrderid(), video.getEid(), video.getHost(), video.getrType(), video.getTitle(), video.getDownloadFlag(), video.getWebType(),
                                    video.getSubId()});
                    // Marks the commit; without it endTransaction rolls back both the delete and
                    // the insert.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block below still runs before this return, so the database reaches
                // closeResources on the failure path too.
                return false;
            } finally {
                dbHelper.closeResources(null, db);
            }
            return true;
        }
    }

    /**
     * Sets only downState on rows that match both vid and pname. execSQL reports no row count, so
     * true comes back even when no row matched; false means an exception was thrown.
     */
    public boolean updateState(DownVideo video) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL("update download_video  set downState = ? where vid =? and pname = ? ",
                            new Object[]{video.getDownState(), video.getVid(), video.getPname()});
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
     * Writes currentProgress and totalProgress for the rows matching vid and pname, using whatever
     * the getters return. The queries read both values back with getString. As in updateState, a
     * match on zero rows still returns true.
     */
    public boolean updateProgress(DownVideo video) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL(
                            "update download_video  set currentProgress = ?, totalProgress = ? where vid =? and pname = ? ",
                            new Object[]{video.getCurrentProgress(), video.getTotalProgress(), video.getVid(), video.getPname()});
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
     * Returns every row in the table. On an exception it returns the rows mapped so far, so the
     * caller gets a list, possibly empty or partial, and never null.
     */
    public List<DownVideo> queryAll() {
        synchronized (DatabaseHelper.lock) {

            List<DownVideo> list = new ArrayList<DownVideo>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                // There is no ORDER BY, so the list keeps the order in which SQLite returns the
                // rows.
                cursor = db.rawQuery("select * from download_video ", null);
                while (cursor.moveToNext()) {
                    DownVideo video = new DownVideo();
                    // Index 0 is id; indexes 1 to 24 follow the insert column list from vid
                    // through webType. Changing the table's column order would shift every field
                    // below.
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    // Called once every field read from the cursor has been set; subId itself is
                    // not read from the cursor.
                    video.ensureSubId();
                    list.add(video);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return list;
        }
    }

    /**
     * Returns the rows whose downState equals state. For state 3 the list is narrowed to one row
     * per vid, as the comment in the loop notes.
     */
    public List<DownVideo> queryByState(int state) {
        synchronized (DatabaseHelper.lock) {

            List<DownVideo> list = new ArrayList<DownVideo>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                // The state is bound as its decimal text, so 3 is passed as "3".
                cursor = db.rawQuery("select * from download_video where downState = ? ", new String[]{state + ""});
                while (cursor.moveToNext()) {
                    DownVideo video = new DownVideo();
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                    // for state 3 only one entry per vid is kept
                    if (state == 3) {
                        // The first row seen for a vid is kept and later rows with that vid are
                        // dropped. containsVid scans the whole list each time, so the cost grows
                        // with the square of the row count.
                        if (!containsVid(list, video.getVid())) {
                            list.add(video);
                        }
                    } else {
                        list.add(video);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return list;
        }
    }

    /**
     * Returns all rows that match both downState and vid, without the per-vid narrowing that
     * queryByState applies. deleteByVids calls it with state 3 to collect the finished rows of
     * each vid.
     */
    public List<DownVideo> queryByStateAndVid(int state, String vid) {
        synchronized (DatabaseHelper.lock) {

            List<DownVideo> list = new ArrayList<DownVideo>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select * from download_video where downState = ? and vid = ? ", new String[]{state + "", vid});
                while (cursor.moveToNext()) {
                    DownVideo video = new DownVideo();
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                    list.add(video);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return list;
        }
    }

    /**
     * Here vid is an int and is bound as its decimal text, so 42 becomes "42". The loop assigns a
     * new object for each row, so when several rows match, the last one in cursor order is
     * returned. The result is null when nothing matches or when the query throws before the first
     * row.
     */
    public DownVideo findByStateAndVid(int state, int vid) {
        synchronized (DatabaseHelper.lock) {

            SQLiteDatabase db = null;
            Cursor cursor = null;
            DownVideo video = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select * from download_video where downState = ? and vid = ? ", new String[]{state + "", vid + ""});
                while (cursor.moveToNext()) {
                    video = new DownVideo();
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return video;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return video;
        }
    }

    /**
     * Same lookup as findByStateAndVid but keyed by pname. With several matches the last row wins,
     * and the result is null when none match.
     */
    public DownVideo findByStatePname(int state, String pname) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            DownVideo video = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select * from download_video where downState = ? and pname = ? ", new String[]{state + "", pname});
                while (cursor.moveToNext()) {
                    video = new DownVideo();
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return video;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return video;
        }
    }

    /**
     * Returns every row for a vid, whatever its downState.
     */
    public List<DownVideo> queryByVid(String vid) {
        synchronized (DatabaseHelper.lock) {

            List<DownVideo> list = new ArrayList<DownVideo>();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select * from download_video where vid = ? ", new String[]{vid});
                while (cursor.moveToNext()) {
                    DownVideo video = new DownVideo();
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                    list.add(video);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return list;
        }
    }

    /**
     * Unlike the other finders, this starts from a new DownVideo, so an id with no row returns
     * that fresh object rather than null, and ensureSubId is not called on it. If several rows
     * matched, later rows would overwrite the earlier fields.
     */
    public DownVideo findById(String id) {
        synchronized (DatabaseHelper.lock) {

            DownVideo video = new DownVideo();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery("select * from download_video where id = ? ", new String[]{id});
                while (cursor.moveToNext()) {
                    video.setId(cursor.getInt(0));
                    video.setVid(cursor.getString(1));
                    video.setSid(cursor.getString(2));
                    video.setVideoName(cursor.getString(3));
                    video.setVideoLogo(cursor.getString(4));
                    video.setVType(cursor.getString(5));
                    video.setPname(cursor.getString(6));
                    video.setDownloadUrl(cursor.getString(7));
                    video.setCurrentProgress(cursor.getString(8));
                    video.setTotalProgress(cursor.getString(9));
                    video.setDownState(cursor.getInt(10));
                    video.setDownTime(cursor.getString(11));
                    video.setDownDesc(cursor.getString(12));
                    video.setLastNum(cursor.getString(13));
                    video.setLocalSaveFilePath(cursor.getString(14));
                    video.setPvideourl(cursor.getString(15));
                    video.setPdataurl(cursor.getString(16));
                    video.setPapiurl(cursor.getString(17));
                    video.setOrderid(cursor.getString(18));
                    video.setEid(cursor.getString(19));
                    video.setHost(cursor.getString(20));
                    video.setrType(cursor.getInt(21));
                    video.setTitle(cursor.getString(22));
                    video.setDownloadFlag(cursor.getInt(23));
                    video.setWebType(cursor.getString(24));
                    video.ensureSubId();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return video;
            } finally {
                dbHelper.closeResources(cursor, db);
            }
            return video;
        }
    }

    /**
     * Returns 0 on success and 1 on an exception. All the row deletes run in one transaction, so
     * either all of them commit or none do.
     */
    public int deleteByIds(List<Integer> ids) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                // This must run before the rows go, because deleteFilesByIds looks up each row
                // through findById, which re-enters the lock already held here.
                deleteFilesByIds(ids);
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (Integer id : ids) {
                        db.execSQL("delete from download_video where id = ? ", new Object[]{id});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            } finally {
                dbHelper.closeResources(null, db);
            }
            return 0;
        }
    }

    /**
     * Removes the tasks and files of each vid's completed rows (downState 3). Not synchronized
     * itself. Each query takes the lock only for its own read, so rows can change between a vid's
     * query and the file removal.
     */
    public void deleteByVids(List<String> vids) {
        // Each vid is handled independently; a vid with no finished rows gets an empty list and is
        // skipped.
        for (int i = 0; i < vids.size(); i++) {
            List<DownVideo> videos = queryByStateAndVid(3, vids.get(i));
            if (videos != null && videos.size() > 0) {
                for (int j = 0; j < videos.size(); j++) {
                    // The task id is derived from the row's subId together with
                    // DownloadVideoFile.TYPE, and it is removed from both the stored tasks and the
                    // live manager.
                    long taskId = downloadTaskManager.getTaskIdWithSubId(videos.get(j).getSubId(), DownloadVideoFile.TYPE);
                    taskStore.removeTask(taskId);
                    downloadTaskManager.removeTask(taskId);

                    // The temporary file sits beside the saved file with .zdt appended to its
                    // path, so /x/a.mp4 pairs with /x/a.mp4.zdt. Each file is deleted only if it
                    // exists, and the result of delete is ignored.
                    File tmpFile = new File(videos.get(j).getLocalSaveFilePath() + ".zdt");
                    File savedFile = new File(videos.get(j).getLocalSaveFilePath());
                    if (null != tmpFile && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                    if (null != savedFile && savedFile.exists()) {
                        savedFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Not synchronized itself; each findById takes the lock only for its own read. For every id it
     * removes the row's task from the store and the manager, then the .zdt temporary file and the
     * saved file. It deletes no database rows; the callers do that.
     */
    public void deleteFilesByIds(List<Integer> ids) {
        for (int i = 0; i < ids.size(); i++) {
            // The integer id is turned into text for the query, so 7 becomes "7".
            DownVideo video = findById(String.valueOf(ids.get(i)));
            long taskId = downloadTaskManager.getTaskIdWithSubId(video.getSubId(), DownloadVideoFile.TYPE);
            taskStore.removeTask(taskId);
            downloadTaskManager.removeTask(taskId);
            // The same file pair as in deleteByVids: the saved path and that path with .zdt
            // appended.
            if (video != null) {
                File tmpFile = new File(video.getLocalSaveFilePath() + ".zdt");
                File savedFile = new File(video.getLocalSaveFilePath());
                if (null != tmpFile && tmpFile.exists()) {
                    tmpFile.delete();
                }

                if (null != savedFile && savedFile.exists()) {
                    savedFile.delete();
                }
            }
        }
    }

    /**
     * Files, tasks and rows are removed for the rows of each vid with downState 3; the vid's
     * unfinished downloads stay. Returns 0 on success and 1 on any exception.
     */
    public int deleteCompletedByVids(List<String> vids) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                // This runs while the lock is held. Its queryByStateAndVid calls re-enter the same
                // monitor.
                deleteByVids(vids);
                // Each vid is deleted by its own statement with no transaction around them. If a
                // later vid throws, the rows of earlier vids stay deleted and 1 is returned.
                for (String vid : vids) {
                    db = dbHelper.getWritableDatabase();
                    // Uses the same downState 3 that deleteByVids queries, so the files removed
                    // above and the rows deleted here belong to the same rows.
                    db.execSQL("delete from download_video where vid = ? and downState = ?",
                            new Object[]{vid, 3});
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            } finally {
                dbHelper.closeResources(null, db);
            }
            return 0;
        }
    }

    /**
     * Runs the same steps as deleteByIds: deleteFilesByIds first, while the rows still exist for
     * lookup, then every id deleted in one transaction. Returns 0 on success and 1 on an
     * exception.
     */
    public int deleteByIdsAndFiles(List<Integer> ids) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                deleteFilesByIds(ids);
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    for (Integer id : ids) {
                        db.execSQL("delete from download_video where id = ? ", new Object[]{id});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            } finally {
                dbHelper.closeResources(null, db);
            }
            return 0;
        }
    }

    /**
     * Clears the given video's task and files, then deletes every row with this downloadUrl, which
     * can cover more rows than the one video passed in. When removeTaskAndFiles skips its work
     * because the URL is empty or video is null, the row delete still runs. Returns 0 on success
     * and 1 on an exception.
     */
    public int deleteByDownloadUrl(String downloadUrl, DownVideo video) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase db = null;
            try {
                removeTaskAndFiles(downloadUrl, video);

                db = dbHelper.getWritableDatabase();
                db.execSQL("delete from download_video where downloadUrl = ?", new Object[]{downloadUrl});
            } catch (Exception e) {
                return 1;
            } finally {
                dbHelper.closeResources(null, db);
            }
            return 0;
        }
    }

    /**
     * Does nothing when downloadUrl is null or empty, or when video is null. Beyond that guard the
     * URL plays no part: the task comes from the video's subId and the files from its
     * localSaveFilePath.
     */
    public void removeTaskAndFiles(String downloadUrl, DownVideo video) {
        if (null != downloadUrl && !downloadUrl.equals("")) {
            if (null != video) {
                long taskId = downloadTaskManager.getTaskIdWithSubId(video.getSubId(), DownloadVideoFile.TYPE);
                taskStore.removeTask(taskId);
                downloadTaskManager.removeTask(taskId);

                File tmpFile = new File(video.getLocalSaveFilePath() + ".zdt");
                File savedFile = new File(video.getLocalSaveFilePath());
                if (null != tmpFile && tmpFile.exists()) {
                    tmpFile.delete();
                }
                if (null != savedFile && savedFile.exists()) {
                    savedFile.delete();
                }
            }
        }
    }

    /**
     * Scans the list in order and calls equals on each entry's vid, so every entry needs a
     * non-null vid. An empty list, or a null vid argument, gives false.
     */
    public boolean containsVid(List<DownVideo> list, String vid) {
        for (DownVideo video : list) {
            if (video.getVid().equals(vid)) {
                return true;
            }
        }
        return false;
    }
}
