/*
 * Gives each thread its own new StopWatch the first time that thread asks.
 */
package com.evnevik.player.module.download;

final class StopWatchThreadLocal extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return createStopWatch();
    }

    protected StopWatch createStopWatch() {
        return new StopWatch();
    }
}
