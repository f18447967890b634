/*
 * Body of the scan thread: it scans folders into the shared list, drops duplicate paths, then
 * posts 4097 so the handler builds the grid on its own thread.
 */
package com.evnevik.player.module.home;

class LocalVideoScanRunnable implements Runnable {
	final LocalVideoFragment fragment;

	LocalVideoScanRunnable(LocalVideoFragment localVideoFragment) {
		fragment = localVideoFragment;
	}

	@Override
	public void run() {
		fragment.scanFiles();
		fragment.removeDuplicateVideos();
		// 4097: scan finished
		fragment.handler.sendEmptyMessageDelayed(4097, 0);
	}
}
