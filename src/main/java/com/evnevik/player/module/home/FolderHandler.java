/*
 * Handler that reacts to message 4097, posted by ScanRunnable and RescanRunnable after their work,
 * by building a new FileAdapter over the static fileList and editMode and attaching it to the
 * fragment's list view; other messages are ignored. The no-argument Handler binds to the Looper of
 * the thread that constructs it, so the adapter work runs there rather than on the scan thread.
 */
package com.evnevik.player.module.home;

import android.os.Handler;
import android.os.Message;

import com.evnevik.player.module.adapter.FileAdapter;

class FolderHandler extends Handler {
    final VideoFolderFragment fragment;

    FolderHandler(VideoFolderFragment videofolderfragment) {
        super();
        fragment = videofolderfragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4097:
                VideoFolderFragment.fileAdapter = new FileAdapter(VideoFolderFragment.fileList,
                        fragment.getActivity(), VideoFolderFragment.editMode);
                fragment.listView.setAdapter(VideoFolderFragment.fileAdapter);
                VideoFolderFragment.fileAdapter.notifyDataSetChanged();
                break;
        }
    }
}
