/*
 * Tracks per-id transfer rates: each recordProgress call compares the byte total with the previous
 * call's total and time and stores bytes per second for getSpeed.
 */
package com.evnevik.player.module.http;

import android.util.SparseArray;

public class SpeedMonitor {

	SparseArray<Long> speeds = new SparseArray<Long>();
	SparseArray<Long> lastTimes = new SparseArray<Long>();
	SparseArray<Long> lastBytes = new SparseArray<Long>();

	public SpeedMonitor() {
	}

	public synchronized void reset() {
		speeds.clear();
		lastTimes.clear();
		lastBytes.clear();
	}

	public synchronized void recordProgress(long id, long totalBytes) {
		int key = (int) id;

		Long stamp = lastTimes.get(key);
		long now = System.currentTimeMillis();

		if (stamp != null) {
			Long last = lastBytes.get(key);
			if (last != null) {
				long increased = totalBytes - last;
				long elapsed = now - stamp;

				// The one-second floor keeps the divisor at least 1; with integer division, 4000
				// new bytes over 2500 ms give 4000 / 2 = 2000.
				if (elapsed < 1000) {
					elapsed = 1000;
				}

				storeSpeed(key, increased / (elapsed / 1000));
			}
		}

		lastTimes.put(key, now);
		lastBytes.put(key, totalBytes);
	}

	public synchronized long getSpeed(long id) {
		Long speed = speeds.get((int) id);
		return speed != null ? speed : 0;
	}

	private synchronized void storeSpeed(int key, long speed) {
		speeds.put(key, speed);
	}
}
