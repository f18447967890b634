/*
 * Drives DownloadManager against the content server from TestServer, watching each download
 * through its partial file, its stored position and the callbacks a Listener records. add creates
 * a task on the current singleton, restart replaces that singleton, and TestServer.waitFor runs
 * the main looper until a state or size is reached. States are compared as raw numbers: 4 waiting
 * for a slot, 1 running, 2 paused, 3 complete, -1 after removal.
 */
package com.evnevik.player.module.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnevik.player.TestServer;
import com.evnevik.player.module.common.BobaVideoApplication;
import com.evnevik.player.module.model.DownloadVideoFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The engine's rules: resume from the stored position, the running limit, pause/remove, restart. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestDownloads.freshProcess();
        // tearDown clears it after every test, so the value does not carry into other test
        // classes.
        System.setProperty("contentserver.mediaDelayMs", "40");
    }

    @After
    public void tearDown() {
        System.clearProperty("contentserver.mediaDelayMs");
    }

    /** A new process: the manager reloads its tasks from the table. */
    static DownloadManager restart() throws Exception {
        // Nulling the static singleton by reflection makes getInstance build a new manager, which
        // reads the tasks back from the table.
        Field f = DownloadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return DownloadManager.getInstance(BobaVideoApplication.getInstance());
    }

    private DownloadVideoFile add(String key) {
        DownloadVideoFile file = new DownloadVideoFile(7, TestDownloads.MEDIA + key + ".mp4", key + ".mp4");
        manager = DownloadManager.getInstance(BobaVideoApplication.getInstance());
        manager.addTask(file);
        return file;
    }

    private static File part(DownloadVideoFile f) {
        // A download writes here until it completes; afterwards the test expects this file gone
        // and the save path to hold the whole body.
        return new File(f.getFileSavePath() + ".zdt");
    }

    @Test
    public void stoppedMidwayResumesFromStoredPositionAfterRestart() throws Exception {
        System.setProperty("contentserver.mediaDelayMs", "100");
        final DownloadVideoFile file = add("resume1");
        TestServer.waitFor(() -> part(file).length() > 120000);
        // the process dies while the task runs
        manager.getTask(file.getId()).stop();

        final DownloadManager again = restart();
        // Calling stop alone stands for the process dying, yet the reloaded task comes back as 2,
        // the state cancelTask also gives.
        assertEquals(2, again.getTaskState(file.getId()));
        final long stored = again.getTask(file.getId()).getCurrentPos();
        // The stored position may lag the bytes on disk, but it must be positive and never ahead
        // of them.
        assertTrue(stored > 0 && stored <= part(file).length());

        final List<Long> startedAt = new ArrayList<Long>();
        again.registerListener(new Listener() {
            @Override
            public void onStart(long id, long total, long current) {
                startedAt.add(current);
            }
        });
        System.clearProperty("contentserver.mediaDelayMs");
        again.startTask(file.getId());
        // onStart reaches the listener through the main looper, after the state has changed
        TestServer.waitFor(() -> again.getTaskState(file.getId()) == 3 && !startedAt.isEmpty());
        // Exactly one onStart, with current equal to the stored position: the download continues
        // from there rather than from 0.
        assertEquals(List.of(stored), startedAt);
        byte[] whole;
        try (InputStream in = new URL(file.getUrl()).openStream()) {
            whole = in.readAllBytes();
        }
        assertArrayEquals(whole, Files.readAllBytes(new File(file.getFileSavePath()).toPath()));
        assertTrue(!part(file).exists());
        // A second restart still reports 3, so completion is stored, not only held in memory.
        assertEquals(3, restart().getTaskState(file.getId()));
    }

    @Test
    public void runsAtMostTheLimitAndPauseOrRemoveFreesTheSlot() throws Exception {
        final List<String> events = new ArrayList<String>();
        final DownloadVideoFile first = add("limit1");
        manager.setMaxRunningTaskLimit(1);
        manager.registerListener(new Listener() {
            @Override
            public void onCancel(long id) {
                events.add("cancel " + id);
            }

            @Override
            public void onRemove(long id) {
                events.add("remove " + id);
            }

            @Override
            public void onError(long id, int code) {
                events.add("error " + code);
            }
        });
        final DownloadVideoFile second = add("limit2");
        // With the limit at 1 and the first task running, the second waits.
        assertEquals(4, manager.getTaskState(second.getId()));

        TestServer.waitFor(() -> part(first).length() > 20000);
        manager.cancelTask(first.getId());
        assertEquals(2, manager.getTaskState(first.getId()));
        long paused = part(first).length();
        // Pausing the first frees the only slot, so the second starts by itself.
        TestServer.waitFor(() -> manager.getTaskState(second.getId()) == 1 && part(second).length() > 20000);

        manager.removeTask(second.getId());
        assertEquals(-1, manager.getTaskState(second.getId()));
        long removed = part(second).length();
        // After 300 ms neither partial file has grown: pause and remove both stop writing.
        Thread.sleep(300);
        assertEquals(removed, part(second).length());
        assertEquals(paused, part(first).length());
        assertEquals(paused, manager.getTask(first.getId()).getCurrentPos());

        manager.addTask(new DownloadVideoFile(7, TestServer.BASE + "none/x.mp4", "missing.mp4"));
        TestServer.waitFor(() -> events.contains("error 404"));
        // The URL is empty here, so the lookup counts on the sub id coming from the 7 and the name
        // alone; -1 shows the task that failed with 404 is not kept.
        assertEquals(-1, manager.getTaskState(manager.getTaskIdWithSubId(
                new DownloadVideoFile(7, "", "missing.mp4").getSubId(), 1)));
        // Only the first two events have a fixed order: the cancel, then the removal; the error
        // comes later.
        assertEquals(events.subList(0, 2), List.of("cancel " + first.getId(), "remove " + second.getId()));
    }

    /**
     * Empty bodies for every callback let each test override only the ones it records.
     */
    static class Listener extends DownloadCallbacks.DownloadListener {
        public void onAdd(long id) { }
        public void onWait(long id) { }
        public void onPrepare(long id) { }
        public void onStart(long id, long total, long current) { }
        public void onProgress(long id, long total, long current) { }
        public void onCancel(long id) { }
        public void onComplete(long id) { }
        public void onRemove(long id) { }
        public void onError(long id, int code) { }
    }
}
