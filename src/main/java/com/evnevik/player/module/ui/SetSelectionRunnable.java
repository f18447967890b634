package com.evnevik.player.module.ui;

/**
 * Scrolls the file list of AddFileActivity to a position.
 */
class SetSelectionRunnable implements Runnable {
    final AddFileActivity activity;
    final int position;

    SetSelectionRunnable(AddFileActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // The position is fixed at construction. The list scrolls there when this runs.
        activity.listView.setSelection(position);
    }
}
