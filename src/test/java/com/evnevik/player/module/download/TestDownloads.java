package com.evnevik.player.module.download;

import com.evnevik.player.TestServer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnevik.player.TestDevice;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.db.CollectVideoDao;
import com.evnevik.player.module.db.DatabaseHelper;
import com.evnevik.player.module.db.DownVideoDao;
import com.evnevik.player.module.db.PlayHistoryDao;
import com.evnevik.player.module.db.SearchHistoryDao;
import com.evnevik.player.module.db.VideoFavDao;
import com.evnevik.player.module.db.VideoFileDao;
import com.evnevik.player.module.db.WebSiteDao;
import com.evnevik.player.module.model.DownVideo;
import com.evnevik.player.module.model.DownloadVideoFile;
import com.evnevik.player.module.util.SettingsStore;
import com.evnevik.player.module.util.StoragePaths;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Test set-up for the download screens: a fresh app process and episodes queued as EpisodeListUi does. */
public final class TestDownloads {

    public static final String MEDIA = TestServer.BASE + "media/";

    private TestDownloads() {
    }

    /** Mounted storage, an empty database, and the singletons of the previous test dropped (a new process). */
    public static File freshProcess() throws Exception {
        File root = TestDevice.mountStorage();
        new SettingsStore().setSdcardPath(root.getPath());
        for (Class<?> c : new Class<?>[]{DownloadManager.class, VideoDownloadManager.class, DownVideoDao.class,
                DatabaseHelper.class, PlayHistoryDao.class, VideoFavDao.class, WebSiteDao.class,
                SearchHistoryDao.class, CollectVideoDao.class, VideoFileDao.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // player.db lies under StoragePaths, fixed when that class loads: the same file in every test
        SQLiteDatabase.deleteDatabase(new File(StoragePaths.PLAYER_DIR + "/database/player.db"));
        return root;
    }

    /**
     * Pauses every download of this process still transferring or waiting, as the user's pause
     * does, and waits for their runs to end: nothing of a test's downloads reaches the next test.
     */
    @SuppressWarnings("unchecked")
    public static void pauseAll() throws Exception {
        DownloadManager manager = (DownloadManager) field("instance").get(null);
        if (manager == null) {
            return;
        }
        List<Long> ids;
        synchronized (manager) {
            ids = new ArrayList<Long>(((Map<Long, ?>) field("tasks").get(manager)).keySet());
        }
        for (long id : ids) {
            manager.cancelTask(id);
        }
        ThreadPoolExecutor runs = (ThreadPoolExecutor) field("executor").get(manager);
        long end = System.currentTimeMillis() + 10000;
        while (runs.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = DownloadManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** What EpisodeListUi.startDownload does for one episode of vid (url: media/<key>.mp4). */
    public static DownVideo queue(String vid, String name, String pname, String url) {
        DownloadVideoFile file = new DownloadVideoFile(Long.parseLong(vid), url, name + "_" + pname + ".mp4");
        DownVideo v = new DownVideo();
        v.setVid(vid);
        v.setSid(vid + "1");
        v.setVideoName(name);
        v.setVideoLogo(TestServer.BASE + "cover/" + vid + ".png");
        v.setVType("2");
        v.setPname(pname);
        v.setDownloadUrl(url);
        v.setCurrentProgress("0");
        v.setTotalProgress("0");
        v.setDownState(0);
        v.setOrderid(pname.replaceAll("\\D", ""));
        v.setWebType("1");
        v.setLocalSaveFilePath(file.getFileSavePath());
        v.ensureSubId();
        DownVideoDao.getInstance(BobaVideoApplication.getInstance()).saveVideo(v);
        VideoDownloadManager.getInstance(BobaVideoApplication.getInstance()).addTask(file);
        return v;
    }

    public static int state(DownVideo v) {
        DownloadManager m = DownloadManager.getInstance(BobaVideoApplication.getInstance());
        return m.getTaskState(m.getTaskIdWithSubId(v.getSubId(), 1));
    }

    /** The active network: a ConnectivityManager.TYPE_* value, or -1 for none. */
    public static void network(int type) {
        Context app = BobaVideoApplication.getInstance();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                        true, NetworkInfo.State.CONNECTED));
    }
}
