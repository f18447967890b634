/*
 * Measures elapsed wall-clock milliseconds between start and end calls, with one shared instance
 * per thread through getInstance.
 */
package com.evnevik.player.module.download;

public class StopWatch {
    private long mStartTime = 0L;
    private long mEndTime = 0L;

    public static final long SECEND = 1000;

    private static ThreadLocal<StopWatch> threadLocal = new StopWatchThreadLocal();

    public static StopWatch getInstance() {
        return threadLocal.get();
    }

    public StopWatch() {
        this(0);
    }

    public StopWatch(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    public void end() {
        mEndTime = System.currentTimeMillis();
    }

    /**
     * Computed as end minus start; calling it before end on a started watch gives a negative
     * value, for example 0 minus the start time.
     */
    public long cost() {
        return mEndTime - mStartTime;
    }

    public String costStr() {
        return cost() + "ms";
    }
}
