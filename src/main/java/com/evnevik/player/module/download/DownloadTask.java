/*
 * Fetches one file over HTTP for a scheduler that calls newRun and runs the returned Runnable on
 * its own thread. transfer resumes from the smaller of the stored position and the length of the
 * ".zdt" part file. It writes the body through a RandomAccessFile, saves the position with the
 * repository and reports start, progress, completion or error to the callback. Every write and
 * callback runs under lock, the callback object, so it is serialized with the scheduler's
 * synchronized methods. stop() raises generation, and an older run sees the mismatch at its next
 * locked check and returns without writing or reporting.
 */
package com.evnevik.player.module.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: plain HTTP GET of the task's url into "<saveFile>.zdt", resumed with a Range
 * header from the stored position, renamed to saveFile when the last byte is in.
 */
public class DownloadTask {

    /**
     * DownloadManager stores these with changeTaskState and counts states 0 and 1 as using a
     * running slot.
     */
    public static final int STATE_FAILED = -1;
    public static final int STATE_PREPARING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_WAITING = 4;

    /** Error codes besides HTTP statuses. */
    public static final int ERROR_IO = -2;
    /**
     * Negative so they never clash with an HTTP status code passed to onTaskError.
     */
    public static final int ERROR_INCOMPLETE = -3;

    /**
     * Position writes and progress callbacks happen at most once per interval, which limits
     * database writes during a fast transfer.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final DownloadTaskInfo info;
    private final String saveFile;
    private final TaskRepository repository;
    private final Downloader.TaskCallback callback;
    /**
     * The scheduler's monitor (the callback object): writes, stop() and the callbacks all take it,
     * so a stopped run writes and reports nothing more, and the two never wait on each other.
     */
    private final Object lock;
    private long taskId;
    /**
     * Volatile, so the manager and UI threads read the latest value without taking the lock.
     */
    private volatile int status;
    private volatile long size;
    private volatile long startPos;
    /** Raised by stop(): a run started under another value writes, renames and reports no more. */
    private int generation;

    public DownloadTask(DownloadTaskInfo info, String saveFile, long startPos, TaskRepository repository,
                        Downloader.TaskCallback callback) {
        this.info = info;
        this.saveFile = saveFile;
        this.startPos = startPos;
        this.repository = repository;
        this.callback = callback;
        // With a callback present, the run's locked sections exclude the manager's synchronized
        // methods.
        this.lock = callback != null ? callback : this;
        this.taskId = info.getId();
        this.size = info.getSize();
    }

    public DownloadTaskInfo getTaskInfo() {
        return info;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The file size, or -1 while unknown. */
    public long getTotal() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes on disk. */
    public long getCurrentPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public int getPercent() {
        // Long arithmetic avoids overflow on large files; for example, 512 of 2048 bytes gives 25,
        // and an unknown size (-1) gives 0.
        return size > 0 ? (int) (startPos * 100 / size) : 0;
    }

    /** A run of the transfer; it ends quietly once stop() is called. */
    Runnable newRun() {
        synchronized (lock) {
            // The run keeps this value. For example, newRun returns gen 1, stop() makes generation
            // 2, and run 1 returns at its next check.
            final int gen = ++generation;
            return new Runnable() {
                @Override
                public void run() {
                    transfer(gen);
                }
            };
        }
    }

    /** After this returns the current run writes no further byte. */
    void stop() {
        synchronized (lock) {
            // This does not interrupt the thread; a blocked read ends on data or timeout, and the
            // run then stops at its check.
            generation++;
        }
    }

    private void transfer(int gen) {
        File tmp = new File(saveFile + ".zdt");
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            tmp.getParentFile().mkdirs();
            // If the part file is shorter than the stored position, the resume starts from the
            // file's length instead. For example, a stored 5000 with a 3000-byte file resumes at
            // 3000, so no gap is left on disk.
            long pos = Math.min(startPos, tmp.length());
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (pos > 0) {
                conn.setRequestProperty("Range", "bytes=" + pos + "-");
            }
            int code = conn.getResponseCode();
            // A 200 means the server sent the whole body and ignored the Range header, so writing
            // restarts from byte 0.
            if (code == HttpURLConnection.HTTP_OK) {
                pos = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                fail(gen, code);
                return;
            }
            // For a 206 this is the remaining byte count, so size becomes pos + length; for
            // example, 3000 + 7000 = 10000.
            long length = conn.getHeaderFieldLong("Content-Length", -1);
            InputStream in = conn.getInputStream();
            out = new RandomAccessFile(tmp, "rw");
            synchronized (lock) {
                // The check comes before the file is touched, so a stopped run never truncates it.
                if (gen != generation) {
                    return;
                }
                // Drops any bytes past the resume point, which after a 200 means all of them.
                out.setLength(pos);
                out.seek(pos);
                startPos = pos;
                size = length < 0 ? -1 : pos + length;
                repository.updateTaskSize(taskId, size);
                callback.onTaskStart(this, size, pos);
            }
            byte[] buf = new byte[16 * 1024];
            long reported = System.currentTimeMillis();
            int n;
            while ((n = in.read(buf)) != -1) {
                synchronized (lock) {
                    // The check and the write share one lock hold, so once stop() returns no
                    // further chunk is written.
                    if (gen != generation) {
                        return;
                    }
                    out.write(buf, 0, n);
                    startPos += n;
                    long now = System.currentTimeMillis();
                    if (now - reported >= PROGRESS_INTERVAL_MS) {
                        reported = now;
                        repository.updateDownloadPos(taskId, startPos);
                        callback.onTaskProgress(this, size, startPos);
                    }
                }
            }
            // The file is closed before the rename below, and out is cleared so finally does not
            // close it twice.
            out.close();
            out = null;
            synchronized (lock) {
                if (gen != generation) {
                    return;
                }
                repository.updateDownloadPos(taskId, startPos);
                // A length check is possible only when the size is known; a short body, such as
                // 9000 of 10000 bytes, is an error and the part file stays for a resume.
                if (size >= 0 && startPos != size) {
                    callback.onTaskError(this, ERROR_INCOMPLETE);
                    return;
                }
                // With no Content-Length, the bytes received become the size.
                size = startPos;
                repository.updateTaskSize(taskId, size);
                File done = new File(saveFile);
                // An existing target is removed first, because renameTo may fail when the
                // destination exists.
                done.delete();
                if (tmp.renameTo(done)) {
                    callback.onTaskComplete(this);
                } else {
                    callback.onTaskError(this, ERROR_IO);
                }
            }
        } catch (IOException e) {
            // fail checks the generation, so an IOException from a run that was already stopped is
            // not reported.
            fail(gen, ERROR_IO);
        } finally {
            // out is still set only when the run left before the normal close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int gen, int code) {
        synchronized (lock) {
            // Only the current run may report, so a stale run's failure cannot mark a newer run as
            // failed.
            if (gen == generation) {
                callback.onTaskError(this, code);
            }
        }
    }
}
