package com.evnevik.player.module.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evnevik.player.module.util.SettingsStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.evnevik.player.module.download.DownloadTask.STATE_COMPLETED;
import static com.evnevik.player.module.download.DownloadTask.STATE_DOWNLOADING;
import static com.evnevik.player.module.download.DownloadTask.STATE_FAILED;
import static com.evnevik.player.module.download.DownloadTask.STATE_PAUSED;
import static com.evnevik.player.module.download.DownloadTask.STATE_PREPARING;
import static com.evnevik.player.module.download.DownloadTask.STATE_WAITING;

/**
 * The one download queue. Tasks are kept in file_download_task (DownloadTaskStore); at most
 * maxRunning of them transfer at once (states 0 and 1), the others wait (4) in the order they were
 * queued. Events reach the registered listeners on the main thread.
 * States: -1 failed, 0 preparing, 1 downloading, 2 paused, 3 completed, 4 waiting.
 */
public class DownloadManager implements Downloader.TaskCallback {

    private static DownloadManager instance;

    private final TaskRepository store;
    private final Map<Long, DownloadTask> tasks = new LinkedHashMap<Long, DownloadTask>();
    private final List<DownloadCallbacks.UiHandler> listeners = new CopyOnWriteArrayList<DownloadCallbacks.UiHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private int maxRunning;

    /**
     * Loads the stored tasks. Those that were preparing, running or waiting when the app stopped
     * come back paused, to be resumed by the user or by the network receiver.
     */
    private DownloadManager(Context context) {
        store = new DownloadTaskStore(context);
        maxRunning = new SettingsStore().getMaxDownloadNum();
        for (DownloadTask task : store.loadTasks(store, this)) {
            int state = task.getStatus();
            if (state != STATE_COMPLETED && state != STATE_FAILED && state != STATE_PAUSED) {
                task.setStatus(STATE_PAUSED);
                store.changeTaskState(task.getTaskId(), STATE_PAUSED);
            }
            tasks.put(task.getTaskId(), task);
        }
    }

    public static synchronized DownloadManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DownloadManager(ctx.getApplicationContext());
        }
        return instance;
    }

    /** The task id of a (subId, type) pair, whether or not the task exists. */
    public long getTaskIdWithSubId(long subId, int type) {
        return ((long) type << 32) | (subId & 0xFFFFFFFFL);
    }

    /** -1 when there is no such task or it failed. */
    public synchronized int getTaskState(long id) {
        DownloadTask task = tasks.get(id);
        return task == null ? STATE_FAILED : task.getStatus();
    }

    public synchronized DownloadTask getTask(long id) {
        return tasks.get(id);
    }

    public synchronized void setMaxRunningTaskLimit(int max) {
        maxRunning = Math.max(1, max);
        schedule();
    }

    /** Queues the task under the id of its (subId, type), replacing any task of that id. */
    public synchronized void addTask(DownloadTaskInfo info) {
        long id = getTaskIdWithSubId(info.getSubId(), info.getType());
        info.setId(id);
        DownloadTask old = tasks.remove(id);
        if (old != null) {
            old.stop();
        }
        store.removeTask(id);
        store.addTask(info, null);
        DownloadTask task = new DownloadTask(info, info.getFileSavePath(), 0, store, this);
        tasks.put(id, task);
        post(Event.ADD, id, 0, 0);
        setState(task, STATE_WAITING);
        schedule();
    }

    /** Resumes a paused task from its stored position (queued first when no slot is free). */
    public synchronized void startTask(long id) {
        DownloadTask task = tasks.get(id);
        if (task != null && task.getStatus() == STATE_PAUSED) {
            setState(task, STATE_WAITING);
            schedule();
        }
    }

    /** Pauses the task: the transfer stops, the part file and its position are kept. */
    public synchronized void cancelTask(long id) {
        DownloadTask task = tasks.get(id);
        if (task != null && isActive(task.getStatus())) {
            task.stop();
            store.updateDownloadPos(id, task.getCurrentPos());
            setState(task, STATE_PAUSED);
            schedule();
        }
    }

    /** Stops the task and forgets it; its files are the caller's to delete. */
    public synchronized void removeTask(long id) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.stop();
            store.removeTask(id);
            post(Event.REMOVE, id, 0, 0);
            schedule();
        }
    }

    public void registerListener(DownloadCallbacks.DownloadListener l) {
        registerUiHandler(l);
    }

    public void unregisterListener(DownloadCallbacks.DownloadListener l) {
        unregisterUiHandler(l);
    }

    public void registerUiHandler(DownloadCallbacks.UiHandler h) {
        if (h != null && !listeners.contains(h)) {
            listeners.add(h);
        }
    }

    public void unregisterUiHandler(DownloadCallbacks.UiHandler h) {
        listeners.remove(h);
    }

    @Override
    public synchronized void onTaskStart(DownloadTask task, long total, long current) {
        setState(task, STATE_DOWNLOADING);
        post(Event.START, task.getTaskId(), total, current);
    }

    @Override
    public void onTaskProgress(DownloadTask task, long total, long current) {
        post(Event.PROGRESS, task.getTaskId(), total, current);
    }

    @Override
    public synchronized void onTaskComplete(DownloadTask task) {
        task.getTaskInfo().setDoneTime(System.currentTimeMillis());
        setState(task, STATE_COMPLETED);
        schedule();
    }

    @Override
    public synchronized void onTaskError(DownloadTask task, int code) {
        task.setStatus(STATE_FAILED);
        store.changeTaskState(task.getTaskId(), STATE_FAILED);
        post(Event.ERROR, task.getTaskId(), code, 0);
        schedule();
    }

    private static boolean isActive(int state) {
        return state == STATE_PREPARING || state == STATE_DOWNLOADING || state == STATE_WAITING;
    }

    /** Starts waiting tasks, oldest first, while fewer than maxRunning transfer. */
    private void schedule() {
        int running = 0;
        List<DownloadTask> waiting = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks.values()) {
            if (task.getStatus() == STATE_PREPARING || task.getStatus() == STATE_DOWNLOADING) {
                running++;
            } else if (task.getStatus() == STATE_WAITING) {
                waiting.add(task);
            }
        }
        for (int i = 0; i < waiting.size() && running < maxRunning; i++, running++) {
            DownloadTask task = waiting.get(i);
            setState(task, STATE_PREPARING);
            executor.execute(task.newRun());
        }
    }

    private void setState(DownloadTask task, int state) {
        task.setStatus(state);
        store.changeTaskState(task.getTaskId(), state);
        switch (state) {
            case STATE_WAITING:
                post(Event.WAIT, task.getTaskId(), 0, 0);
                break;
            case STATE_PREPARING:
                post(Event.PREPARE, task.getTaskId(), 0, 0);
                break;
            case STATE_PAUSED:
                post(Event.CANCEL, task.getTaskId(), 0, 0);
                break;
            case STATE_COMPLETED:
                post(Event.COMPLETE, task.getTaskId(), 0, 0);
                break;
            default:
                break;
        }
    }

    private enum Event { ADD, WAIT, PREPARE, START, PROGRESS, CANCEL, COMPLETE, REMOVE, ERROR }

    /** Hands the event to every listener on the main thread; for ERROR, a is the error code. */
    private void post(final Event event, final long id, final long a, final long b) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadCallbacks.UiHandler l : listeners) {
                    switch (event) {
                        case ADD: l.onAdd(id); break;
                        case WAIT: l.onWait(id); break;
                        case PREPARE: l.onPrepare(id); break;
                        case START: l.onStart(id, a, b); break;
                        case PROGRESS: l.onProgress(id, a, b); break;
                        case CANCEL: l.onCancel(id); break;
                        case COMPLETE: l.onComplete(id); break;
                        case REMOVE: l.onRemove(id); break;
                        case ERROR: l.onError(id, (int) a); break;
                    }
                }
            }
        });
    }
}
