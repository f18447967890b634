/*
 * Runnable whose run only calls notifyDataSetChanged on AddFileActivity's adapter, so the list
 * redraws from its current data.
 */
package com.evnevik.player.module.ui;

/**
 * Refreshes the file list of AddFileActivity.
 */
class NotifyAdapterRunnable implements Runnable {
    final AddFileActivity activity;

    NotifyAdapterRunnable(AddFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
